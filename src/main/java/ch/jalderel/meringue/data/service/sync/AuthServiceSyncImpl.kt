/*
 * Runs blocking login and logout through the auth repository. Both login paths also update the
 * push token, by passing the push notifications repository into the extension calls. Each entry
 * point checks that it is off the main thread before touching the repository.
 */
package ch.jalderel.meringue.data.service.sync

import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.repository.PushNotificationsRepository
import ch.jalderel.meringue.data.service.extensions.loginAndUpdatePushToken
import ch.jalderel.meringue.data.service.extensions.loginAnonymousAndUpdatePushToken
import ch.jalderel.meringue.publicapi.service.sync.AuthServiceSync
import ch.jalderel.meringue.util.checkNotOnMainThread

class AuthServiceSyncImpl(
    private val authRepository: AuthRepository,
    private val pushRepository: PushNotificationsRepository
) : AuthServiceSync {

    override fun login(meringueTokenObject: String): Result<Unit> {
        checkNotOnMainThread()
        return authRepository.loginAndUpdatePushToken(meringueTokenObject, pushRepository)
    }

    override fun login(meringueTokenObject: ByteArray): Result<Unit> {
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8, and the String overload then
        // performs the thread check, so this overload needs none of its own.
        return login(String(meringueTokenObject))
    }

    override fun loginAnonymously(): Result<Unit> {
        checkNotOnMainThread()
        return authRepository.loginAnonymousAndUpdatePushToken(pushRepository)
    }

    override fun logout(): Result<Unit> {
        checkNotOnMainThread()
        // Logout goes to the auth repository alone; the push repository is not involved here.
        return authRepository.logout()
    }
}
