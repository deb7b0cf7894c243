/*
 * Exposes locations as LiveData by forwarding each call one-to-one to LocationRepositoryLive,
 * adding no caching, threading or transformation.
 */
package ch.jalderel.meringue.data.service.live

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.live.LocationRepositoryLive
import ch.jalderel.meringue.publicapi.service.live.LocationServiceLive

class LocationServiceLiveImpl(private val repository: LocationRepositoryLive) : LocationServiceLive {
    override fun getAll(): LiveData<List<Location>> {
        return repository.getLocations()
    }

    /**
     * A PagedList stream replaces the whole list here; pageSize goes to the repository unchecked.
     */
    override fun getAll(pageSize: Int): LiveData<PagedList<Location>> {
        return repository.getLocations(pageSize)
    }

    override fun getById(id: Long): LiveData<Location> {
        return repository.getLocationById(id)
    }

    /**
     * Whether the refresh succeeded is reported only through the Result held in the returned
     * LiveData.
     */
    override fun update(): LiveData<Result<Unit>> {
        return repository.updateLocations()
    }
}
