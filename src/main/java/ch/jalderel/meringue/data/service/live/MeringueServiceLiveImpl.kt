/*
 * Bundles the message, asset and location services as properties and implements AuthServiceLive by
 * class delegation to authService. The four auth calls shown are still overridden explicitly, each
 * forwarding to the same authService, so their behaviour matches the delegated versions. The
 * overrides add only the @WorkerThread annotation.
 */
package ch.jalderel.meringue.data.service.live

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.publicapi.service.live.AssetServiceLive
import ch.jalderel.meringue.publicapi.service.live.AuthServiceLive
import ch.jalderel.meringue.publicapi.service.live.LocationServiceLive
import ch.jalderel.meringue.publicapi.service.live.MeringueServiceLive
import ch.jalderel.meringue.publicapi.service.live.MessageServiceLive

class MeringueServiceLiveImpl(
    override val messages: MessageServiceLive,
    override val assets: AssetServiceLive,
    override val locations: LocationServiceLive,
    private val authService: AuthServiceLive
) : MeringueServiceLive,
    AuthServiceLive by authService {

    @WorkerThread
    override fun login(meringueTokenObject: ByteArray): LiveData<Result<Unit>> {
        return authService.login(meringueTokenObject)
    }
    @WorkerThread
    override fun login(meringueTokenObject: String): LiveData<Result<Unit>> {
        return authService.login(meringueTokenObject)
    }

    @WorkerThread
    override fun loginAnonymously(): LiveData<Result<Unit>> {
        return authService.loginAnonymously()
    }

    /**
     * Logout follows the same pattern: no local state is cleared here, since all auth state lives
     * behind authService.
     */
    @WorkerThread
    override fun logout(): LiveData<Result<Unit>> {
        return authService.logout()
    }
}
