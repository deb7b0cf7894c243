/*
 * Holds one SettingsManager per provider instance and creates it on the first call with
 * double-checked locking; it also builds helper objects for Firebase and encryption. The first
 * call's arguments fix the settings, and later calls return the cached instance and ignore their
 * arguments. buildSettingsManager passes the same context to a new DeviceUuidFactory and a new
 * EncryptHelper, then hands both to SettingsManagerImpl together with the caller's values.
 */
package ch.jalderel.meringue.di

import android.content.Context
import ch.jalderel.meringue.data.SettingsManager
import ch.jalderel.meringue.data.SettingsManagerImpl
import ch.jalderel.meringue.firebase.FirebaseHelper
import ch.jalderel.meringue.util.DeviceUuidFactory
import ch.jalderel.meringue.util.EncryptHelper
import com.google.firebase.iid.FirebaseInstanceId

class CommonProvider {
    /**
     * Volatile so that a manager stored inside the lock is seen by threads that take the unlocked
     * fast path.
     */
    @Volatile
    private var settingsManager: SettingsManager? = null

    fun getMeringueSettingsManager(context: Context,
                                   apiKey: String,
                                   appId: String,
                                   serviceId: String,
                                   autoDeviceLoginEnabled: Boolean,
                                   udid: String?,
                                   appName: String) = settingsManager ?: synchronized(this) {
        // Checked again under the lock so that two threads which both saw null build only one
        // manager.
        settingsManager ?: buildSettingsManager(
                context,
                apiKey,
                appId,
                serviceId,
                autoDeviceLoginEnabled,
                udid,
                appName
        ).also { settingsManager = it }
    }

    private fun buildSettingsManager(context: Context,
                                     apiKey: String,
                                     appId: String,
                                     serviceId: String,
                                     autoDeviceLoginEnabled: Boolean,
                                     udid: String?,
                                     appName: String): SettingsManager =
            SettingsManagerImpl(
                    context,
                    DeviceUuidFactory(context),
                    apiKey,
                    appId,
                    serviceId,
                    autoDeviceLoginEnabled,
                    udid,
                    appName,
                    getEncryptHelper(context)
            )

    /**
     * Builds a new FirebaseHelper on each call; unlike the settings manager, nothing here is
     * cached.
     */
    internal fun getFirebaseHelper(firebaseInstanceId: FirebaseInstanceId): FirebaseHelper =
            FirebaseHelper(firebaseInstanceId)

    private fun getEncryptHelper(context: Context): EncryptHelper =
            EncryptHelper(context)
}
