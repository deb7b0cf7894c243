/*
 * Gives every MessageListener callback except onMessageReceived an empty body, so subclasses only
 * need to handle incoming messages.
 */
package ch.jalderel.meringue.publicapi.pushnotification

abstract class DefaultMessageListener : MessageListener {
    override fun onMessageSent(messageId: String?) {
        // do nothing
    }

    override fun onDeleteMessages() {
        // do nothing
    }

    override fun onSendError(messageId: String?, exception: Exception?) {
        // do nothing
    }
}
