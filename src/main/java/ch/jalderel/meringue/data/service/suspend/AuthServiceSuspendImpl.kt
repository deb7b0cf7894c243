/*
 * Implements the suspend auth API over AuthRepository. Both login paths hand the push
 * notifications repository to their extension helpers, while logout uses the auth repository
 * alone. Every call except the byte-array login runs inside runInBackground.
 */
package ch.jalderel.meringue.data.service.suspend

import ch.jalderel.meringue.common.extensions.runInBackground
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.repository.PushNotificationsRepository
import ch.jalderel.meringue.data.service.extensions.loginAndUpdatePushToken
import ch.jalderel.meringue.data.service.extensions.loginAnonymousAndUpdatePushToken
import ch.jalderel.meringue.publicapi.service.suspend.AuthServiceSuspend

internal class AuthServiceSuspendImpl(
    private val authRepository: AuthRepository,
    private val pushRepository: PushNotificationsRepository,
) : AuthServiceSuspend {
    override suspend fun login(meringueTokenObject: String): Result<Unit> = runInBackground {
        authRepository.loginAndUpdatePushToken(meringueTokenObject, pushRepository)
    }

    /**
     * Uses plain run rather than runInBackground because the String overload does that wrapping
     * itself. The bytes are decoded as UTF-8, so malformed sequences become replacement characters
     * instead of failing.
     */
    override suspend fun login(meringueTokenObject: ByteArray): Result<Unit> = run {
        login(String(meringueTokenObject, Charsets.UTF_8))
    }

    override suspend fun loginAnonymously(): Result<Unit> = runInBackground {
        authRepository.loginAnonymousAndUpdatePushToken(pushRepository)
    }

    override suspend fun logout(): Result<Unit> = runInBackground {
        authRepository.logout()
    }
}
