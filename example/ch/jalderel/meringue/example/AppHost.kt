package ch.jalderel.meringue.example

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import ch.jalderel.meringue.stubs.AndroidKeyStoreStandIn
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessagingService
import java.util.concurrent.Executors
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

private const val REGISTRAR = "com.google.firebase.components.ComponentRegistrar"
private const val COMPONENT_KEY = "com.google.firebase.components:"

/**
 * The app's part around the SDK, with Robolectric as the Android host: what a device, the app's
 * manifest and its build give the SDK, the FCM side that starts the push service, and the waiting
 * an app does on the main looper.
 */
object AppHost {
    const val API_KEY = "example-api-key"
    const val APP_ID = "example-app-id"
    const val SERVICE_ID = "42"

    private val worker = Executors.newCachedThreadPool()

    /** The meta-data an app writes in its manifest. */
    fun appMetaData(baseUrl: String?, apiKey: String? = API_KEY, appId: String? = APP_ID) = Bundle().apply {
        putString("meringue_api_key", apiKey)
        putString("meringue_app_id", appId)
        putString("meringue_service_id", SERVICE_ID)
        putString("meringue_base_url", baseUrl)
    }

    /** Run before Meringue.getInstance, as a device and the app's start have done by then. */
    fun install(context: Context, metaData: Bundle) {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        AndroidKeyStoreStandIn.install()
        val packageManager = shadowOf(context.packageManager)
        packageManager.getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData = metaData
        // The component registrars a merged manifest declares for Firebase.
        packageManager.addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            this.metaData = Bundle().apply {
                putString(COMPONENT_KEY + "com.google.firebase.iid.Registrar", REGISTRAR)
                putString(COMPONENT_KEY + "com.google.firebase.installations.FirebaseInstallationsRegistrar", REGISTRAR)
            }
        })
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder()
                .setApplicationId("1:1234567890:android:0123456789abcdef")
                .setApiKey("A" + "x".repeat(38))
                .setProjectId("meringue-example")
                .setGcmSenderId("1234567890")
                .build()
        )
    }

    /** The push service FCM starts: the one the manifest registers for MESSAGING_EVENT. */
    fun pushService(context: Context): FirebaseMessagingService {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        val name = context.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.setupService(Class.forName(name) as Class<FirebaseMessagingService>)
    }

    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Runs a blocking SDK call on a worker thread, as the SDK asks, while the main looper runs. */
    fun <T> onWorker(block: () -> T): T {
        val result = worker.submit(block)
        idleUntil { result.isDone }
        return result.get()
    }

    /** The first value the LiveData gives that passes accept, observed on the main looper. */
    fun <T> LiveData<T>.await(accept: (T) -> Boolean = { true }): T {
        val values = mutableListOf<T>()
        val observer = Observer<T> { values.add(it) }
        observeForever(observer)
        idleUntil { values.any(accept) }
        removeObserver(observer)
        return values.first(accept)
    }
}
