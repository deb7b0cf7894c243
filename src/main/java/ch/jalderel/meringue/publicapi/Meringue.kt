/*
 * Holds the library's process-wide listener registry and hands out service facades. The token
 * listener and the message listeners are stored here and changed under this object's monitor. Each
 * call to getInstance runs Initializer.initialize with the context and login options before
 * returning the service that the chosen ServiceType selects.
 */
package ch.jalderel.meringue.publicapi

import android.content.Context
import ch.jalderel.meringue.init.Initializer
import ch.jalderel.meringue.publicapi.pushnotification.MessageListener
import ch.jalderel.meringue.publicapi.pushnotification.TokenListener
import ch.jalderel.meringue.publicapi.service.MeringueService
import ch.jalderel.meringue.publicapi.service.ServiceType

object Meringue {

    /**
     * The getter is synchronized on this object and hidden from Java; writes go only through
     * setTokenListener.
     */
    @get:Synchronized
    @get:JvmSynthetic
    internal var tokenListener: TokenListener? = null
        private set

    /**
     * Only add and remove are synchronized; this property returns the live mutable list itself,
     * and a listener added twice stays twice until removed twice.
     */
    @JvmSynthetic
    internal val messageListeners: MutableList<MessageListener> = mutableListOf()

    @Synchronized
    fun setTokenListener(tokenListener: TokenListener?) {
        this.tokenListener = tokenListener
    }

    @Synchronized
    fun addMessageListener(messageListener: MessageListener) {
        messageListeners.add(messageListener)
    }

    @Synchronized
    fun removeMessageListener(messageListener: MessageListener) {
        messageListeners.remove(messageListener)
    }

    fun <T : MeringueService> getInstance(
        context: Context,
        type: ServiceType<T>,
        autoLoginWithDevice: Boolean = true,
        udid: String? = null
    ): T {
        Initializer.initialize(context, autoLoginWithDevice, udid)
        return type.service
    }
}
