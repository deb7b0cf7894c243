package ch.jalderel.meringue.publicapi.pushnotification

import com.google.firebase.messaging.RemoteMessage

/**
 * For users of this library which only care about the data of the message
 */
abstract class SimpleMessageListener<T>(
    private val messageMapper: (message: RemoteMessage?) -> T
) : DefaultMessageListener() {
    /**
     * The mapper gets the raw, possibly null message. Its result goes straight to onNewMessage,
     * with no filtering.
     */
    override fun onMessageReceived(message: RemoteMessage?) {
        onNewMessage(messageMapper(message))
    }

    abstract fun onNewMessage(message: T?)
}
