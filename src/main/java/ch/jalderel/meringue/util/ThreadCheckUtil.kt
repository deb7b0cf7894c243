package ch.jalderel.meringue.util

import android.os.Looper

/**
 * Check that we are not on the main thread.
 * @param errorString Optional error string.
 */
fun checkNotOnMainThread(errorString: String = "This method must be called on worker thread!") {
  // True when not on the main thread, so the check throws only on it.
  val isNotOnMainThread = !Looper.getMainLooper().thread.equals(Thread.currentThread())
  if (!isNotOnMainThread) {
    throw IllegalStateException(errorString)
  }
}
