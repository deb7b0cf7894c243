/*
 * Checks the SDK's push path end to end. The app's messaging service is fed a token and FCM
 * callbacks by hand, and each token or listener callback is recorded as a string in one list. The
 * final list checks which listeners saw each event and in what order, including one listener that
 * removes itself and one removed from outside.
 */
package ch.jalderel.meringue

import ch.jalderel.meringue.example.AppHost
import ch.jalderel.meringue.publicapi.Meringue
import ch.jalderel.meringue.publicapi.pushnotification.DefaultMessageListener
import ch.jalderel.meringue.publicapi.pushnotification.MessageListener
import ch.jalderel.meringue.publicapi.pushnotification.SimpleMessageListener
import ch.jalderel.meringue.publicapi.pushnotification.TokenListener
import ch.jalderel.meringue.publicapi.service.Sync
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Builds an FCM message whose data map holds each pair; for example "k" to "v" gives data["k"]
     * == "v".
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("sender@fcm.googleapis.com").apply { data.forEach { addData(it.first, it.second) } }.build()

    @Test
    fun thePushServiceKeepsAndSendsNewTokensAndHandsEventsToTheListeners() {
        TestSdk.startLoggedIn(Sync)
        val events = mutableListOf<String?>()
        Meringue.setTokenListener(object : TokenListener {
            override fun onNewToken(newToken: String?) {
                events.add("token $newToken")
            }
        })
        val listener = object : MessageListener {
            override fun onMessageReceived(message: RemoteMessage?) {
                events.add("received ${message?.data?.get("k")}")
            }
            override fun onMessageSent(messageId: String?) {
                events.add("sent $messageId")
            }
            override fun onDeleteMessages() {
                events.add("deleted")
            }
            override fun onSendError(messageId: String?, exception: Exception?) {
                events.add("error $messageId ${exception?.message}")
            }
        }
        // The lambda turns a message into its "n" data value as an Int. Data n="7" reaches
        // onNewMessage as 7, and a message without "n" arrives as null.
        val mapped = object : SimpleMessageListener<Int?>({ it?.data?.get("n")?.toInt() }) {
            override fun onNewMessage(message: Int?) {
                events.add("mapped $message")
            }
        }
        Meringue.addMessageListener(listener)
        Meringue.addMessageListener(mapped)
        Meringue.addMessageListener(object : DefaultMessageListener() {
            override fun onMessageReceived(message: RemoteMessage?) {
                // Because it removes itself inside its own callback, it records "once" for the
                // first message only.
                Meringue.removeMessageListener(this)
                events.add("once")
            }
        })

        val service = AppHost.pushService(TestSdk.context)
        assertEquals("ch.jalderel.meringue.firebase.MeringueMessagingService", service.javaClass.name)
        service.onNewToken("new-push-token")
        // Waits until the token has reached the server's device map, so the token event is
        // recorded before any message event.
        AppHost.idleUntil { TestSdk.server.devices.containsValue("new-push-token") }
        service.onMessageReceived(message("k" to "v", "n" to "7"))
        service.onMessageSent("m1")
        service.onDeletedMessages()
        service.onSendError("m2", Exception("boom"))
        Meringue.removeMessageListener(listener)
        service.onMessageReceived(message("n" to "8"))

        // The three listeners are called in the order they were added. After listener is removed,
        // the second message reaches only mapped, which gives "mapped 8".
        val expected = listOf("token new-push-token", "received v", "mapped 7", "once", "sent m1", "deleted", "error m2 boom", "mapped 8")
        assertEquals(expected, events)
    }
}
