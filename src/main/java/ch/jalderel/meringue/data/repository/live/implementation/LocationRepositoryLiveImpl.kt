/*
 * Exposes locations from the local DAO as LiveData and routes the refresh to LocationRepository
 * through liveDataBySuspend. Unlike the asset and message queries, the plain location list takes
 * no time filter.
 */
package ch.jalderel.meringue.data.repository.live.implementation

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import ch.jalderel.meringue.common.extensions.liveDataBySuspend
import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.LocationRepository
import ch.jalderel.meringue.data.repository.live.LocationRepositoryLive
import ch.jalderel.meringue.data.source.local.dao.LocationDao

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class LocationRepositoryLiveImpl(
    private val locationRepository: LocationRepository,
    private val locationDao: LocationDao
) : LocationRepositoryLive, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    override fun getLocations(): LiveData<List<Location>> {
        // Returns the DAO's LiveData directly, so every stored location is emitted without any
        // mapping.
        return locationDao.getAllLive()
    }

    override fun getLocations(pageSize: Int): LiveData<PagedList<Location>> =
            LivePagedListBuilder(locationDao.getAllFactory(), pageSize).build()

    override fun getLocationById(id: Long): LiveData<Location> =
            locationDao.getByIdLive(id)

    override fun updateLocations(): LiveData<Result<Unit>> = liveDataBySuspend {
        locationRepository.updateLocations()
    }
}
