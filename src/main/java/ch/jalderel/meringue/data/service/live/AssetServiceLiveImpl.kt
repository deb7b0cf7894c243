/*
 * Exposes assets as LiveData by forwarding each call one-to-one to AssetRepositoryLive, with no
 * caching, threading or mapping of its own.
 */
package ch.jalderel.meringue.data.service.live

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.live.AssetRepositoryLive
import ch.jalderel.meringue.publicapi.service.live.AssetServiceLive

class AssetServiceLiveImpl(private val repository: AssetRepositoryLive) : AssetServiceLive {
    override fun getAll(): LiveData<List<Asset>> {
        return repository.getAssets()
    }

    /**
     * Yields a PagedList stream instead of a whole list; pageSize is passed through without any
     * check.
     */
    override fun getAll(pageSize: Int): LiveData<PagedList<Asset>> {
        return repository.getAssets(pageSize)
    }

    override fun getById(id: Long): LiveData<Asset> {
        return repository.getAssetById(id)
    }

    /**
     * Results of the refresh arrive through the returned LiveData, not as a return value.
     */
    override fun update(): LiveData<Result<Unit>> {
        return repository.updateAssets()
    }
}
