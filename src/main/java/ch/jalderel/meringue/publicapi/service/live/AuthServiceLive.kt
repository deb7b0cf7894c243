/*
 * Login, anonymous login and logout, each annotated to run off the main thread and each reporting
 * its outcome through LiveData of Result.
 */
package ch.jalderel.meringue.publicapi.service.live

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import ch.jalderel.meringue.common.model.Result

interface AuthServiceLive {
    @WorkerThread
    fun login(meringueTokenObject: String): LiveData<Result<Unit>>
    /**
     * Same login, but taking the token object as raw bytes.
     */
    @WorkerThread
    fun login(meringueTokenObject: ByteArray): LiveData<Result<Unit>>
    @WorkerThread
    fun loginAnonymously(): LiveData<Result<Unit>>
    @WorkerThread
    fun logout(): LiveData<Result<Unit>>
}
