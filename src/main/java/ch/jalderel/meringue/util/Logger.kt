/*
 * Thin wrappers that forward the SDK's warning and error logs to android.util.Log behind one
 * internal object.
 */
package ch.jalderel.meringue.util

import android.util.Log

/**
 * The SDK's log calls, written to android.util.Log.
 */
internal object Logger {
    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun w(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }

    fun e(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    /**
     * The logged message is taken from the throwable itself, so a null throwable also gives a null
     * message.
     */
    fun e(tag: String, throwable: Throwable?) {
        Log.e(tag, throwable?.message, throwable)
    }
}
