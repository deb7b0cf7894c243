/*
 * Exposes blocking location reads and refreshes by forwarding each call to the location repository
 * after checkNotOnMainThread has passed. Results, including a null from a lookup by id, are
 * returned unchanged.
 */
package ch.jalderel.meringue.data.service.sync

import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.LocationRepository
import ch.jalderel.meringue.publicapi.service.sync.LocationServiceSync
import ch.jalderel.meringue.util.checkNotOnMainThread

class LocationServiceSyncImpl(
    private val locationRepository: LocationRepository
) : LocationServiceSync {

    override fun getAll(): List<Location> {
        checkNotOnMainThread()
        return locationRepository.getLocations()
    }

    override fun getById(id: Long): Location? {
        checkNotOnMainThread()
        return locationRepository.getLocationById(id)
    }

    override fun update(): Result<Unit> {
        checkNotOnMainThread()
        return locationRepository.updateLocations()
    }
}
