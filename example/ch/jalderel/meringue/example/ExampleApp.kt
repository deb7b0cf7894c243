package ch.jalderel.meringue.example

import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.di.Dependencies
import ch.jalderel.meringue.example.AppHost.await
import ch.jalderel.meringue.example.AppHost.onWorker
import ch.jalderel.meringue.publicapi.Meringue
import ch.jalderel.meringue.publicapi.pushnotification.SimpleMessageListener
import ch.jalderel.meringue.publicapi.pushnotification.TokenListener
import ch.jalderel.meringue.publicapi.service.Live
import ch.jalderel.meringue.publicapi.service.Sync
import ch.jalderel.meringue.stubs.MeringueServerStandIn
import com.google.firebase.messaging.RemoteMessage
import java.util.Date
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The example: an app that starts the SDK against the REST server stand-in and prints what comes
 * back. Run it with `mvn -B test -Dtest=ExampleApp`.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {
    /**
     * For an Error it gives only the class name and message of the cause, so each call prints on
     * one line.
     */
    private fun Result<*>.describe() = when (this) {
        is Success<*> -> "Success"
        is Error -> "Error ${errorCause::class.simpleName}: ${errorCause.message}"
    }

    @Test
    fun run() {
        val server = MeringueServerStandIn(AppHost.API_KEY, AppHost.APP_ID, AppHost.SERVICE_ID).start()
        val now = System.currentTimeMillis()
        // Dates are staggered relative to now. For example, message 3 is 90 seconds old with
        // status 5, and the other two messages have status 2.
        server.putAsset(1, "welcome", "{\"text\":\"Hello\"}", Date(now - 60_000))
        server.putAsset(2, "colors", "[\"red\",\"white\"]", Date(now - 30_000))
        server.putLocation(1, "Zurich", Date(now))
        server.putLocation(2, "Bern", Date(now))
        server.putMessage(1, 101, "Welcome", 2, Date(now - 20_000))
        server.putMessage(2, 102, "Weekly offer", 2, Date(now - 10_000))
        server.putMessage(3, 103, "Old news", 5, Date(now - 90_000))

        val context = RuntimeEnvironment.getApplication()
        AppHost.install(context, AppHost.appMetaData(server.baseUrl))
        Meringue.setTokenListener(object : TokenListener {
            override fun onNewToken(newToken: String?) = println("token listener: $newToken")
        })
        // The mapper given to SimpleMessageListener pulls the "title" data entry, so the push
        // message fed below prints as "Weekly offer".
        Meringue.addMessageListener(object : SimpleMessageListener<String?>({ it?.data?.get("title") }) {
            override fun onNewMessage(message: String?) = println("message listener: $message")
        })

        // autoLoginWithDevice is off, so no device request goes out until loginAnonymously is
        // called explicitly further down.
        val sync = Meringue.getInstance(context, Sync, autoLoginWithDevice = false)
        val push = AppHost.pushService(context)
        push.onNewToken("example-push-token")
        // The token is stored asynchronously, and waiting on the settings manager keeps the device
        // login from running before a push token exists.
        AppHost.idleUntil { Dependencies.settingsManager.pushToken != null }
        push.onMessageReceived(RemoteMessage.Builder("example@fcm.googleapis.com").addData("title", "Weekly offer").build())

        // Blocking Sync calls go through onWorker, which keeps the main looper idling while the
        // worker waits on the server.
        println("device login: ${onWorker { sync.loginAnonymously() }.describe()}")
        println("server's push tokens: ${server.devices}")
        println("assets update: ${onWorker { sync.assets.update() }.describe()}")
        onWorker { sync.assets.getAll() }.forEach { println("  asset ${it.id} ${it.name}: ${it.value}") }
        println("  asset 2 as a list: ${onWorker { sync.assets.getById(2) }?.fromValue<List<String>>()}")
        println("locations update: ${onWorker { sync.locations.update() }.describe()}")
        onWorker { sync.locations.getAll() }.forEach { println("  location ${it.id} ${it.name}") }
        println("messages update: ${onWorker { sync.messages.update() }.describe()}")

        val live = Meringue.getInstance(context, Live)
        // None of the three seeded messages has a deleted status, so waiting for a size of three
        // skips earlier emissions that are empty or partial.
        val messages = live.messages.getAll(10).await { it.size == 3 }
        messages.forEach { println("  message ${it?.id} ${it?.title}: ${it?.messageStatus}") }
        println("unread count: ${live.messages.getUnreadCount().await()}")
        println("set message 1 read: ${live.messages.setAsRead(1).await().describe()}")
        println("delete message 2: ${live.messages.delete(2).await().describe()}")
        // By now message 1 is read, message 2 is deleted and message 3 was already read, so the
        // count settles at 0. An earlier emission may still show the old count.
        println("unread count: ${live.messages.getUnreadCount().await { it == 0 }}")
        // Read is 5 and deleted is 6 on the server, so once both changes have arrived this prints
        // [5, 6, 5].
        println("server's message statuses: ${(1L..3L).map { server.messageStatus(it) }}")

        println("token login: ${onWorker { sync.login("{\"user\":\"example-user\",\"token\":\"third-party\"}") }.describe()}")
        // Only the first 12 characters of the Authorization header are printed, which shows how
        // the header starts without printing all of it.
        println("  last request: ${server.requests.last().method} ${server.requests.last().path} ${server.requests.last().getHeader("Authorization")?.take(12)}...")
        println("logout: ${onWorker { sync.logout() }.describe()}")
        println("assets after logout: ${onWorker { sync.assets.getAll() }.size}")
        server.shutdown()
    }
}
