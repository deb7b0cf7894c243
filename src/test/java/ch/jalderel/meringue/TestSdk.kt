package ch.jalderel.meringue

import android.app.Application
import android.content.SharedPreferences
import ch.jalderel.meringue.di.Dependencies
import ch.jalderel.meringue.example.AppHost
import ch.jalderel.meringue.publicapi.Meringue
import ch.jalderel.meringue.publicapi.service.MeringueService
import ch.jalderel.meringue.publicapi.service.ServiceType
import ch.jalderel.meringue.stubs.MeringueServerStandIn
import java.util.Date
import org.robolectric.RuntimeEnvironment

/**
 * Starts the SDK as an app does, against a server stand-in. The SDK keeps process-wide singletons,
 * so each test class runs in its own JVM (see the pom) and starts it once, with its own server.
 */
object TestSdk {
    val server: MeringueServerStandIn by lazy {
        MeringueServerStandIn(AppHost.API_KEY, AppHost.APP_ID, AppHost.SERVICE_ID).start()
    }
    val context: Application
        get() = RuntimeEnvironment.getApplication()

    fun <T : MeringueService> start(
        type: ServiceType<T>,
        autoLogin: Boolean = false,
        apiKey: String = AppHost.API_KEY,
        server: MeringueServerStandIn = this.server
    ): T {
        AppHost.install(context, AppHost.appMetaData(server.baseUrl, apiKey))
        return Meringue.getInstance(context, type, autoLogin)
    }

    /** Starts with the device login in the background and waits until the server has the device. */
    fun <T : MeringueService> startLoggedIn(type: ServiceType<T>): T =
        start(type, autoLogin = true).also { AppHost.idleUntil { server.devices.isNotEmpty() } }

    /** Waits on the main looper for the value a Regular-style call hands its callback. */
    fun <T> awaitCallback(call: ((T) -> Unit) -> Unit): T {
        val values = mutableListOf<T>()
        call { values.add(it) }
        AppHost.idleUntil { values.isNotEmpty() }
        return values.single()
    }

    /** FCM hands the SDK a push token; waits until the SDK has kept it. */
    fun handPushToken(token: String) {
        AppHost.pushService(context).onNewToken(token)
        AppHost.idleUntil { Dependencies.settingsManager.pushToken == token }
    }

    /** The SDK's own preferences, where it keeps the tokens. */
    val prefs: SharedPreferences
        get() = Dependencies.settingsManager as SharedPreferences

    fun requests(method: String, path: String) = server.requests.filter { it.method == method && it.path == path }

    fun minutesAgo(minutes: Int) = Date(System.currentTimeMillis() - minutes * 60_000L)
}
