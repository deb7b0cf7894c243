/*
 * Adapts AuthRepository to LiveData. Each method passes its arguments unchanged to the matching
 * repository call and hands that call to liveDataBySuspend, which produces the LiveData the caller
 * observes.
 */
package ch.jalderel.meringue.data.repository.live.implementation

import androidx.lifecycle.LiveData

import ch.jalderel.meringue.common.extensions.liveDataBySuspend
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.model.AccessToken
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.repository.live.AuthRepositoryLive

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AuthRepositoryLiveImpl(
    private val authRepository: AuthRepository
) : AuthRepositoryLive, CoroutineScope {

    /**
     * The getter returns Dispatchers.Main on each read and attaches no Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    override fun login(meringueTokenObject: String): LiveData<Result<Unit>> = liveDataBySuspend {
        authRepository.login(meringueTokenObject)
    }

    /**
     * A null push token is forwarded as it is, and the repository decides how to handle it.
     */
    override fun loginAnonymous(pushToken: String?): LiveData<Result<Unit>> = liveDataBySuspend {
        authRepository.loginAnonymous(pushToken)
    }

    override fun refreshAccessToken(): LiveData<Result<AccessToken>> = liveDataBySuspend {
        authRepository.refreshAccessToken()
    }

    override fun logout(): LiveData<Result<Unit>> = liveDataBySuspend {
        authRepository.logout()
    }
}
