/*
 * Fetches the Firebase push token synchronously: a private suspend extension turns the instance-ID
 * task's completion callback into a result, and getPushToken blocks on it, returning null when the
 * task fails.
 */
package ch.jalderel.meringue.firebase

import androidx.annotation.WorkerThread
import ch.jalderel.meringue.util.Logger
import com.google.firebase.iid.FirebaseInstanceId
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking

class FirebaseHelper(private val firebase: FirebaseInstanceId) {

    /**
     * runBlocking holds the calling thread until the completion callback fires, so this must not
     * run on the main thread.
     */
    @WorkerThread
    fun getPushToken(): String? {
        return runBlocking {
            firebase.getPushToken()
        }
    }

    private suspend fun FirebaseInstanceId.getPushToken() = suspendCoroutine<String?> {
        instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Logger.w("Firebase", "getInstanceId failed", task.exception)
                it.resume(null)
                return@addOnCompleteListener
            }
            val token = task.result?.token
            if (token != null) {
                it.resume(token)
            }
        }
    }
}
