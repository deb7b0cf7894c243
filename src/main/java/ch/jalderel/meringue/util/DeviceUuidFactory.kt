package ch.jalderel.meringue.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.UUID

/**
 * Retrieves stable UUID for this device
 */
class DeviceUuidFactory(context: Context) {
    /**
     * Renaming the file or key loses the stored id, and a device on the random fallback then gets
     * a new UUID.
     */
    private val PREFS_FILE = "device_id.xml"
    private val PREFS_DEVICE_ID = "device_id"

    private var uuid: UUID? = null

    /**
     * init always sets uuid or throws, so this getter only throws if construction failed.
     */
    val deviceUuid: UUID
        get() {
            return uuid ?: throw IllegalStateException("UUID should not be null")
        }

    init {
        if (uuid == null) {
            // Locking on the class serializes first-time creation across instances. The second
            // instance reads what the first one stored.
            synchronized(DeviceUuidFactory::class) {
                if (uuid == null) {
                    // MODE_PRIVATE keeps the stored id readable only by this app.
                    val prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                    val id = prefs.getString(PREFS_DEVICE_ID, null)
                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        uuid = UUID.fromString(id)
                    } else {

                        @SuppressLint("HardwareIds")
                        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

                        // Use the Android ID unless it is the known unreliable value
                        uuid = try {
                            if ("9774d56d682e549c" != androidId) {
                                // nameUUIDFromBytes is deterministic, so the same Android ID
                                // always gives the same UUID.
                                UUID.nameUUIDFromBytes(androidId.toByteArray(Charset.forName("utf8")))
                            } else {

                                // Fall back to the telephony id, or a random UUID if there is none
                                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                                // deviceId requires the phone-state permission.
                                val telephonyID = telephonyManager.deviceId
                                if (telephonyID != null) {
                                    UUID.nameUUIDFromBytes(telephonyID.toByteArray(Charset.forName("utf8")))
                                } else {
                                    // A random UUID stays stable only because it is saved below.
                                    UUID.randomUUID()
                                }
                            }
                        } catch (e: UnsupportedEncodingException) {
                            throw RuntimeException(e)
                        }

                        // Store the UUID in shared prefs
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply()
                    }
                }
            }
        }
    }
}
