/*
 * Declares reading and storing a push token and sending it to the server, each marked for use on a
 * worker thread.
 */
package ch.jalderel.meringue.data.repository

import androidx.annotation.WorkerThread
import ch.jalderel.meringue.common.model.Result

interface PushNotificationsRepository {
    @WorkerThread
    fun getPushToken(): String?

    @WorkerThread
    fun setPushToken(token: String): Result<Unit>

    @WorkerThread
    fun sendPushTokenToServer(): Result<Unit>
}
