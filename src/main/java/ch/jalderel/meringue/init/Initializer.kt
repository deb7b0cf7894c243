/*
 * Performs the library's one-time startup: reads the API key, app id, base URL and optional
 * service id from the app's manifest metadata, builds the shared Dependencies with them,
 * initializes Firebase and, when auto-login is requested, starts an anonymous login on an IO
 * coroutine. A volatile flag with double-checked locking lets the setup run only once across
 * threads. Dependencies.init has to come before login, which reads its repositories from
 * Dependencies.
 */
package ch.jalderel.meringue.init

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import ch.jalderel.meringue.data.service.extensions.loginAnonymousAndUpdatePushToken
import ch.jalderel.meringue.di.Dependencies
import ch.jalderel.meringue.util.Logger
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "MeringueInitializer"
private const val META_DATA_API_KEY = "meringue_api_key"
private const val META_DATA_SERVICE_ID = "meringue_service_id"
private const val META_DATA_APP_ID = "meringue_app_id"
private const val META_DATA_BASE_URL = "meringue_base_url"

internal object Initializer {
    /**
     * Volatile so the lock-free read in initialize sees a true written under the lock by another
     * thread.
     */
    @Volatile
    private var initialized: Boolean = false
    private val ioScope = CoroutineScope(Dispatchers.IO)

    fun initialize(context: Context, autoLoginWithDevice: Boolean = true, udid: String? = null) {
        if (initialized) {
            Logger.w(TAG, "Already initialized!!!")
            return
        }
        synchronized(this) {
            // Checked again under the lock, since another thread may have finished setup between
            // the first check and taking the lock.
            if(!initialized) {
                runInit(context, autoLoginWithDevice, udid)
                // Set only after runInit returns; if a metadata check throws, the flag stays false
                // and a later call tries again.
                initialized = true
            }
        }
    }

    private fun runInit(context: Context, autoLoginWithDevice: Boolean, udid: String?) {
        context.packageManager?.let { packageManager ->
            packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)?.let { appInfo ->
                extractMetaDataAndInit(appInfo, context, autoLoginWithDevice, udid)
            }
        }
    }

    private fun extractMetaDataAndInit(
        appInfo: ApplicationInfo,
        context: Context,
        autoLoginWithDevice: Boolean,
        udid: String?
    ) {
        appInfo.metaData.also {
            val apiKey = it.getString(META_DATA_API_KEY, null)
            check(apiKey != null) { "Please provide $META_DATA_API_KEY metadata in the manifest" }
            val appId = it.getString(META_DATA_APP_ID, null)
            check(appId != null) { "Please provide $META_DATA_APP_ID metadata in the manifest" }
            // Read untyped and turned into text, so a numeric manifest value also works; when it
            // is missing, a warning is logged and an empty string is used.
            val serviceId = it[META_DATA_SERVICE_ID]?.toString().also { serviceId ->
                serviceId ?: Logger.w(
                        TAG,
                        "$META_DATA_SERVICE_ID is not specified in metadata. Authorization will be limited to a device-specific"
                )
            } ?: ""
            val baseUrl = it.getString(META_DATA_BASE_URL, null)
            check(baseUrl != null) { "Please provide $META_DATA_BASE_URL metadata in the manifest" }

            // If the label cannot be loaded, an empty name is used.
            val appName  = try {
                appInfo.loadLabel(context.packageManager)
            } catch (t: Throwable) {
                ""
            }

            Dependencies.init(
                    baseUrl,
                    context,
                    apiKey,
                    appId,
                    serviceId,
                    autoLoginWithDevice,
                    udid,
                    appName.toString()
            )
            FirebaseApp.initializeApp(context)
            if (autoLoginWithDevice) {
                login()
            }
        }
    }

    private fun login() {
        val pushRepo = Dependencies.pushNotificationsRepository
        ioScope.launch {
            Dependencies.authRepository.loginAnonymousAndUpdatePushToken(pushRepo)
        }
    }
}
