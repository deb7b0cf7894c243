/*
 * Exposes asset data from the local DAO as LiveData. Reads come straight from the DAO, while
 * updateAssets delegates to AssetRepository through liveDataBySuspend.
 */
package ch.jalderel.meringue.data.repository.live.implementation

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import ch.jalderel.meringue.common.extensions.liveDataBySuspend
import ch.jalderel.meringue.common.extensions.toUnixTime
import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.AssetRepository
import ch.jalderel.meringue.data.repository.live.AssetRepositoryLive
import ch.jalderel.meringue.data.source.local.dao.AssetDao

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AssetRepositoryLiveImpl(
    private val assetRepository: AssetRepository,
    private val assetDao: AssetDao
) : AssetRepositoryLive, CoroutineScope {

    /**
     * The scope's context is only Dispatchers.Main, with no Job attached.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    override fun getAssets(newerThan: Long): LiveData<List<Asset>> {
        // Filtering runs in memory on every DAO emission and keeps only strictly newer assets:
        // with newerThan 100, an asset at 100 is dropped and one at 101 is kept.
        return assetDao.getAllLive().map { assets -> assets.filter { it.updatedAt.toUnixTime() > newerThan } }
    }

    override fun getAssets(pageSize: Int): LiveData<PagedList<Asset>> =
            LivePagedListBuilder(assetDao.getAllFactory(), pageSize).build()

    override fun getAssetById(id: Long): LiveData<Asset> =
            assetDao.getByIdLive(id)

    override fun updateAssets(): LiveData<Result<Unit>> = liveDataBySuspend {
        assetRepository.updateAssets()
    }
}
