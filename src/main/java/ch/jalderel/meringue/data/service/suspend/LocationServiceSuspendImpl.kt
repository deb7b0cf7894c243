/*
 * Mirrors the asset service for locations. Each suspend method forwards one LocationRepository
 * call through runInBackground and returns its result, so listing, single lookup and refresh share
 * the same wrapping.
 */
package ch.jalderel.meringue.data.service.suspend

import ch.jalderel.meringue.common.extensions.runInBackground
import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.LocationRepository
import ch.jalderel.meringue.publicapi.service.suspend.LocationServiceSuspend

internal class LocationServiceSuspendImpl(private val locationRepository: LocationRepository) : LocationServiceSuspend {
    override suspend fun getAll(): List<Location> = runInBackground {
        locationRepository.getLocations()
    }

    /**
     * Whatever the repository returns for this id, null included, reaches the caller unchanged.
     */
    override suspend fun getById(id: Long): Location? = runInBackground {
        locationRepository.getLocationById(id)
    }

    override suspend fun update(): Result<Unit> = runInBackground {
        locationRepository.updateLocations()
    }
}
