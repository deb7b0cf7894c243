/*
 * Receives Firebase messaging callbacks and passes each one on to the listeners registered on
 * Meringue. A new token is stored through the push notifications repository on a background IO
 * coroutine and is also handed to the token listener. Listeners and the repository are looked up
 * again on every access, so ones set after the service starts are used.
 */
package ch.jalderel.meringue.firebase

import ch.jalderel.meringue.data.repository.PushNotificationsRepository
import ch.jalderel.meringue.di.Dependencies
import ch.jalderel.meringue.publicapi.Meringue
import ch.jalderel.meringue.publicapi.pushnotification.MessageListener
import ch.jalderel.meringue.publicapi.pushnotification.TokenListener
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MeringueMessagingService : FirebaseMessagingService() {
    /**
     * Coroutines launched here run on the IO dispatcher, off the thread that delivers the
     * callback.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    private val tokenListener: TokenListener?
        get() = Meringue.tokenListener
    /**
     * Each callback goes to every registered listener, in list order. The list is copied under the
     * lock that guards it, so a listener added or removed meanwhile does not break the loop.
     */
    private val messageListeners: List<MessageListener>
        get() = synchronized(Meringue) { Meringue.messageListeners.toList() }
    private val pushNotificationsRepository: PushNotificationsRepository
        get() = Dependencies.pushNotificationsRepository

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        messageListeners.forEach {
            it.onMessageReceived(remoteMessage)
        }
    }

    override fun onNewToken(newToken: String) {
        // The save is only launched here, so the listener below is told of the token without
        // waiting, possibly before it is stored.
        saveToken(newToken)
        tokenListener?.onNewToken(newToken)
    }

    private fun saveToken(newToken: String) {
        ioScope.launch {
            pushNotificationsRepository.setPushToken(newToken)
        }
    }

    override fun onMessageSent(messageId: String) {
        messageListeners.forEach {
            it.onMessageSent(messageId)
        }
    }

    override fun onDeletedMessages() {
        messageListeners.forEach {
            // Firebase's onDeletedMessages is forwarded under the listener's onDeleteMessages
            // name.
            it.onDeleteMessages()
        }
    }

    override fun onSendError(messageId: String, exception: Exception) {
        messageListeners.forEach {
            it.onSendError(messageId, exception)
        }
    }
}
