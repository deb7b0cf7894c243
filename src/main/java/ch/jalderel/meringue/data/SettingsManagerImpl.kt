/*
 * Keeps app and authentication settings, and stores the access and refresh tokens encrypted in a
 * private SharedPreferences file that the class also delegates to. Each token setter keeps the
 * plain value in memory and writes or removes the encrypted copy. Each token getter returns the
 * value in memory or, when there is none, decrypts the stored copy. saveToken and clearAuthData go
 * through these setters, so memory and storage change together. The device id and push token are
 * never written to preferences here.
 */
package ch.jalderel.meringue.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import ch.jalderel.meringue.data.model.AccessToken
import ch.jalderel.meringue.util.DeviceUuidFactory
import ch.jalderel.meringue.util.EncryptHelper

class SettingsManagerImpl(
    context: Context,
    private val deviceUuidFactory: DeviceUuidFactory,
    override val apiKey: String,
    override val appId: String,
    override val serviceId: String,
    override val autoDeviceLoginEnabled: Boolean,
    customUdid: String?,
    override var appName: String,
    private val encryptHelper: EncryptHelper
) : SettingsManager, SharedPreferences by context.getSharedPreferences(
    PREFERENCES_NAME,
    Context.MODE_PRIVATE
) {

    /**
     * An empty value, whether no custom id was given or an empty one is set later, is replaced on
     * the next read by the factory's id, which is then kept.
     */
    override var udid: String = customUdid ?: ""
        get() {
            if (field.isEmpty()) {
                field = deviceUuidFactory.deviceUuid.toString()
            }
            return field
        }

    // Falls back to the stored encrypted value without caching it
    override var accessToken: String? = null
        get() {
            if (field == null) {
                // After a restart the field is null, so every read decrypts the stored string
                // again with the token alias; when nothing is stored the result is null.
                val encryptedToken = getString(PREF_ACCESS_TOKEN, null)
                return encryptedToken?.let { decrypt(it, ALIAS_TOKEN) }
            }
            return field
        }
        set(value) {
            field = value
            if (value != null)
                edit {
                    putString(PREF_ACCESS_TOKEN, encrypt(value, ALIAS_TOKEN))
                } else
                removePreference(PREF_ACCESS_TOKEN)
        }

    override var refreshToken: String? = null
        get() {
            if (field == null) {
                val encryptedToken = getString(PREF_REFRESH_TOKEN, null)
                return encryptedToken?.let { decrypt(it, ALIAS_REFRESH_TOKEN) }
            }
            return field
        }
        set(value) {
            field = value
            if (value != null)
                edit {
                    putString(PREF_REFRESH_TOKEN, encrypt(value, ALIAS_REFRESH_TOKEN))
                } else
                removePreference(PREF_REFRESH_TOKEN)
        }

    override var pushToken: String? = null

    override fun saveToken(accessToken: AccessToken) {
        this.accessToken = accessToken.token
        refreshToken = accessToken.refreshToken
    }

    private fun encrypt(value: String, alias: String) = encryptHelper.encrypt(value, alias)

    private fun decrypt(value: String, alias: String) = encryptHelper.decrypt(value, alias)

    private fun removePreference(prefName: String) {
        edit {
            remove(prefName)
        }
    }

    /**
     * Assigning null through the setters also removes both preference entries.
     */
    override fun clearAuthData() {
        accessToken = null
        refreshToken = null
    }
}

private const val PREFERENCES_NAME = "meringue"

// Encrypted Preferences
private const val PREF_ACCESS_TOKEN = "accessToken"
private const val PREF_REFRESH_TOKEN = "refreshToken"

private const val ALIAS_TOKEN = "4234tkn_accss"
private const val ALIAS_REFRESH_TOKEN = "4324tkn_refrsh"
