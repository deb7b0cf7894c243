package ch.jalderel.meringue.publicapi.pushnotification

/**
 * Only one token listener is held at a time; Meringue.setTokenListener replaces the previous one.
 */
interface TokenListener {
    /**
     * Called with a new push notification token
     */
    fun onNewToken(newToken: String?)
}
