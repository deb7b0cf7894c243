/*
 * Exposes login, anonymous login and logout as LiveData of Result by forwarding to
 * AuthRepositoryLive, with the byte-array login routed through the String one.
 */
package ch.jalderel.meringue.data.service.live

import androidx.lifecycle.LiveData
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.live.AuthRepositoryLive
import ch.jalderel.meringue.publicapi.service.live.AuthServiceLive

class AuthServiceLiveImpl(private val repository: AuthRepositoryLive) : AuthServiceLive {
    override fun login(meringueTokenObject: String): LiveData<Result<Unit>> {
        return repository.login(meringueTokenObject)
    }

    override fun login(meringueTokenObject: ByteArray): LiveData<Result<Unit>> {
        // String(ByteArray) decodes the bytes as UTF-8, so both overloads reach the same
        // repository login with identical text.
        return this.login(String(meringueTokenObject))
    }

    override fun loginAnonymously(): LiveData<Result<Unit>> {
        return repository.loginAnonymous()
    }

    override fun logout(): LiveData<Result<Unit>> {
        return repository.logout()
    }
}
