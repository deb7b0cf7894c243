/*
 * Wraps LocationRepository in callback methods shaped like the asset service: getAll, getById and
 * update each pass a suspending repository call and the callbacks to callbackBySuspend, with this
 * class as the scope.
 */
package ch.jalderel.meringue.data.service.regular

import ch.jalderel.meringue.common.extensions.callbackBySuspend
import ch.jalderel.meringue.common.model.ErrorCause
import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.data.repository.LocationRepository
import ch.jalderel.meringue.publicapi.service.regular.LocationServiceRegular
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class LocationServiceRegularImpl(private val repository: LocationRepository) :
    LocationServiceRegular,
    CoroutineScope {
    /**
     * Holds only Dispatchers.Main and no Job of its own, so coroutines in this scope have no
     * parent job created by this class.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    override fun getAll(onResult: (List<Location>) -> Unit) {
        callbackBySuspend(onResult) {
            repository.getLocations()
        }
    }

    override fun getById(id: Long, onResult: (Location?) -> Unit) {
        callbackBySuspend(onResult) {
            repository.getLocationById(id)
        }
    }

    override fun update(onSuccess: () -> Unit, onError: (ErrorCause) -> Unit) {
        callbackBySuspend(onSuccess, onError) {
            repository.updateLocations()
        }
    }
}
