/*
 * Keeps a local location table in line with the server and reads from it. getLocations and
 * getLocationById only query the DAO. updateLocations fetches the full remote list and upserts it.
 * It then removes the rows the server marks with deletedAt. Every public method calls
 * checkNotOnMainThread before touching the DAO or network.
 */
package ch.jalderel.meringue.data.repository.implementation

import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.data.repository.LocationRepository
import ch.jalderel.meringue.data.source.local.dao.LocationDao
import ch.jalderel.meringue.data.source.remote.api.LocationsRemoteApi
import ch.jalderel.meringue.data.source.remote.extensions.executeDefault
import ch.jalderel.meringue.util.checkNotOnMainThread

internal class LocationRepositoryImpl(
    private var locationsRemoteApi: LocationsRemoteApi,
    private val locationDao: LocationDao,
) : LocationRepository {

    override fun getLocations(): List<Location> {
        checkNotOnMainThread()

        return locationDao.getAll()
    }

    override fun getLocationById(id: Long): Location? {
        checkNotOnMainThread()

        return locationDao.getById(id)
    }

    override fun updateLocations(): Result<Unit> {
        checkNotOnMainThread()

        // A failed request returns its Error unchanged, and the local table is left untouched.
        return when (val result = locationsRemoteApi.getLocations().executeDefault()) {
            is Success -> {
                // The list is spread into varargs for the DAO. Rows that are later removed as
                // deleted are briefly written here too.
                locationDao.insertAll(*result.value.toTypedArray())
                // Any location with deletedAt set is dropped from the local table, matched by
                // its server id.
                removeDeletedFromDb(result.value)
                Success(Unit)
            }
            is Error -> result
        }
    }

    private fun removeDeletedFromDb(it: List<Location>) {
        checkNotOnMainThread()

        // Despite its name, ids holds the Location objects whose deletedAt is set, not their ids.
        val ids = it.filter { item -> item.deletedAt != null }
        if (ids.isNotEmpty()) {
            // Locations without an id are skipped by mapNotNull. If only id-less locations are
            // deleted, an empty id list reaches the DAO.
            locationDao.deleteAll(ids.mapNotNull { location -> location.id })
        }
    }

}
