/*
 * Declares login, anonymous login, token refresh and logout as calls whose outcome is delivered as
 * a Result wrapped in LiveData.
 */
package ch.jalderel.meringue.data.repository.live

import androidx.lifecycle.LiveData

import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.model.AccessToken

interface AuthRepositoryLive {
    fun login(meringueTokenObject: String): LiveData<Result<Unit>>

    fun loginAnonymous(pushToken: String? = null): LiveData<Result<Unit>>

    fun refreshAccessToken(): LiveData<Result<AccessToken>>

    fun logout(): LiveData<Result<Unit>>
}
