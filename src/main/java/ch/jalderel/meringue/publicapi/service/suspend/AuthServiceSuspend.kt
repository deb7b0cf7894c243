/*
 * Suspending authentication: token login from a String or ByteArray, anonymous login and logout,
 * each returning a Result.
 */
package ch.jalderel.meringue.publicapi.service.suspend

import ch.jalderel.meringue.common.model.Result

interface AuthServiceSuspend {
    suspend fun login(meringueTokenObject: String): Result<Unit>
    suspend fun login(meringueTokenObject: ByteArray): Result<Unit>
    suspend fun loginAnonymously(): Result<Unit>
    suspend fun logout(): Result<Unit>
}
