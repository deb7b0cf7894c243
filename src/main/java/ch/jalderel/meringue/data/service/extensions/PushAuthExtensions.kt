/*
 * Chains a login on AuthRepository with sending the push token to the server, as blocking calls
 * meant for worker threads. Each function logs in first and calls sendPushTokenToServer only on
 * Success; any other Result is returned unchanged.
 */
package ch.jalderel.meringue.data.service.extensions

import androidx.annotation.WorkerThread
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.repository.PushNotificationsRepository
import ch.jalderel.meringue.util.checkNotOnMainThread

@WorkerThread
fun AuthRepository.loginAnonymousAndUpdatePushToken(pushRepository: PushNotificationsRepository): Result<Unit> {
    checkNotOnMainThread()
    // On success the push result becomes the return value, so a failure from either step reaches
    // the caller.
    return this.loginAnonymous().let { return@let if (it is Success) pushRepository.sendPushTokenToServer() else it }
}

@WorkerThread
fun AuthRepository.loginAndUpdatePushToken(
    meringueTokenObject: String,
    pushRepository: PushNotificationsRepository
): Result<Unit> {
    checkNotOnMainThread()
    return this.login(meringueTokenObject).let {
        return@let when (it) {
            is Success -> {
                pushRepository.sendPushTokenToServer()
            }
            else -> it
        }
    }
}
