/*
 * Blocking authentication: token login from a String or ByteArray, anonymous login and logout, all
 * marked @WorkerThread so they run off the main thread.
 */
package ch.jalderel.meringue.publicapi.service.sync

import androidx.annotation.WorkerThread
import ch.jalderel.meringue.common.model.Result

interface AuthServiceSync {
    @WorkerThread
    fun login(meringueTokenObject: String): Result<Unit>
    @WorkerThread
    fun login(meringueTokenObject: ByteArray): Result<Unit>
    @WorkerThread
    fun loginAnonymously(): Result<Unit>
    @WorkerThread
    fun logout(): Result<Unit>
}
