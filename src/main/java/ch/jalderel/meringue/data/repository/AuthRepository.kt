/*
 * Declares login with a token object, anonymous login with an optional push token, access-token
 * refresh and logout, each returning a Result.
 */
package ch.jalderel.meringue.data.repository

import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.model.AccessToken

interface AuthRepository {
    fun login(meringueTokenObject: String): Result<Unit>

    fun loginAnonymous(pushToken: String? = null): Result<Unit>

    fun refreshAccessToken(): Result<AccessToken>

    fun logout(): Result<Unit>
}
