/*
 * Adapts AuthRepository to callback style: login, anonymous login and logout each run a suspending
 * repository call through callbackBySuspend and report to optional success and error callbacks.
 * Both login paths use repository extensions that also take pushRepository, so the push token
 * update is tied to signing in. Logout uses authRepository alone.
 */
package ch.jalderel.meringue.data.service.regular

import ch.jalderel.meringue.common.extensions.callbackBySuspend
import ch.jalderel.meringue.common.model.ErrorCause
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.repository.PushNotificationsRepository
import ch.jalderel.meringue.data.service.extensions.loginAndUpdatePushToken
import ch.jalderel.meringue.data.service.extensions.loginAnonymousAndUpdatePushToken
import ch.jalderel.meringue.publicapi.service.regular.AuthServiceRegular
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class AuthServiceRegularImpl(private val authRepository: AuthRepository, private val pushRepository: PushNotificationsRepository) :
    AuthServiceRegular,
    CoroutineScope {
    private val job = Job()
    /**
     * A getter, so the context is rebuilt on every read, but always from the same job and the main
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun login(meringueTokenObject: String, onSuccess: (() -> Unit)?, onError: ((ErrorCause) -> Unit)?) {
        callbackBySuspend(onSuccess, onError) {
            authRepository.loginAndUpdatePushToken(meringueTokenObject, pushRepository)
        }
    }

    override fun login(meringueTokenObject: ByteArray, onSuccess: (() -> Unit)?, onError: ((ErrorCause) -> Unit)?) {
        // Decodes the token bytes as UTF-8 and calls the String overload, so both token forms
        // follow one path.
        login(String(meringueTokenObject, Charsets.UTF_8), onSuccess, onError)
    }

    override fun loginAnonymously(onSuccess: (() -> Unit)?, onError: ((ErrorCause) -> Unit)?) {
        callbackBySuspend(onSuccess, onError) {
            authRepository.loginAnonymousAndUpdatePushToken(pushRepository)
        }
    }

    override fun logout(onSuccess: (() -> Unit)?, onError: ((ErrorCause) -> Unit)?) {
        callbackBySuspend(onSuccess, onError) {
            authRepository.logout()
        }
    }
}
