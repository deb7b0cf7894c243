/*
 * Declares observable asset queries, a paged variant and a refresh call whose outcome arrives as a
 * Result in LiveData.
 */
package ch.jalderel.meringue.data.repository.live

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Result

interface AssetRepositoryLive {
    fun getAssets(newerThan: Long = 0): LiveData<List<Asset>>
    fun getAssets(pageSize: Int): LiveData<PagedList<Asset>>

    fun getAssetById(id: Long): LiveData<Asset>

    fun updateAssets(): LiveData<Result<Unit>>
}
