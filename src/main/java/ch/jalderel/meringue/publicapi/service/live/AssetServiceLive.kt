/*
 * Exposes assets as LiveData: the full list, a PagedList with pages of pageSize items, one asset
 * by id, and update reporting its outcome as a Result.
 */
package ch.jalderel.meringue.publicapi.service.live

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Result

interface AssetServiceLive {
    fun getAll(): LiveData<List<Asset>>
    fun getAll(pageSize: Int): LiveData<PagedList<Asset>>
    fun getById(id: Long): LiveData<Asset>
    fun update(): LiveData<Result<Unit>>
}
