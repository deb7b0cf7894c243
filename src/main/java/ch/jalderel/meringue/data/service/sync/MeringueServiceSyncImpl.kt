/*
 * Acts as one facade for the sync API, exposing the message, asset and location services as
 * properties. It also implements AuthServiceSync itself, so callers can log in or out on the
 * facade, and each such call is forwarded to the wrapped auth service. These forwarding methods
 * run no thread check of their own; WorkerThread only marks the expectation for static analysis.
 */
package ch.jalderel.meringue.data.service.sync

import androidx.annotation.WorkerThread
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.publicapi.service.sync.AssetServiceSync
import ch.jalderel.meringue.publicapi.service.sync.AuthServiceSync
import ch.jalderel.meringue.publicapi.service.sync.LocationServiceSync
import ch.jalderel.meringue.publicapi.service.sync.MeringueServiceSync
import ch.jalderel.meringue.publicapi.service.sync.MessageServiceSync

class MeringueServiceSyncImpl(
    override val messages: MessageServiceSync,
    override val assets: AssetServiceSync,
    override val locations: LocationServiceSync,
    private val authServiceSync: AuthServiceSync
) : MeringueServiceSync, AuthServiceSync {

    @WorkerThread
    override fun login(meringueTokenObject: ByteArray): Result<Unit> {
        // The raw bytes are forwarded unchanged, so decoding them into a token string is left to
        // the delegate's byte overload.
        return authServiceSync.login(meringueTokenObject)
    }

    @WorkerThread
    override fun login(meringueTokenObject: String): Result<Unit> {
        return authServiceSync.login(meringueTokenObject)
    }

    @WorkerThread
    override fun loginAnonymously(): Result<Unit> {
        return authServiceSync.loginAnonymously()
    }

    @WorkerThread
    override fun logout(): Result<Unit> {
        return authServiceSync.logout()
    }
}
