package ch.jalderel.meringue.publicapi.pushnotification

import com.google.firebase.messaging.RemoteMessage

/**
 * Callbacks for Firebase messaging events. Every parameter is nullable, so implementations must
 * handle a null message, id or exception.
 */
interface MessageListener {
    /**
     * Used to receive new messages.
     */
    fun onMessageReceived(message: RemoteMessage?)

    /**
     * Called when the message with the given id has been sent.
     */
    fun onMessageSent(messageId: String?)

    /**
     * Called when pending messages have been deleted.
     */
    fun onDeleteMessages()

    /**
     * Called when the message with the given id could not be sent.
     */
    fun onSendError(messageId: String?, exception: Exception?)
}
