/*
 * Serves assets from the local DAO and refreshes them from the remote API incrementally.
 * updateAssets reads the stored assets last-update date, asks the server only for assets newer
 * than it, and stores the newest updatedAt in the response as the next cutoff. It then inserts the
 * response and removes the entries flagged as deleted. getAssets filters the cached table in
 * memory. Every method, including the private helper, calls checkNotOnMainThread first.
 */
package ch.jalderel.meringue.data.repository.implementation

import ch.jalderel.meringue.common.extensions.toUnixTime
import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.data.model.LastUpdate
import ch.jalderel.meringue.data.repository.AssetRepository
import ch.jalderel.meringue.data.source.local.LastUpdateDataSource
import ch.jalderel.meringue.data.source.local.dao.AssetDao
import ch.jalderel.meringue.data.source.remote.api.AssetsRemoteApi
import ch.jalderel.meringue.data.source.remote.extensions.executeDefault
import ch.jalderel.meringue.util.checkNotOnMainThread

internal class AssetRepositoryImpl(
    private val assetsRemoteApi: AssetsRemoteApi,
    private val assetDao: AssetDao,
    private val lastUpdateDataSource: LastUpdateDataSource
) : AssetRepository {

    /**
     * Loads every asset and filters in memory with a strict comparison, so a cutoff of 5 keeps an
     * asset updated at unix second 6 but drops one updated at 5.
     */
    override fun getAssets(newerThan: Long): List<Asset> {
        checkNotOnMainThread()
        // newerThan is in unix seconds, as the timestamps sent to the server are.
        return assetDao.getAll().filter { asset -> asset.updatedAt.toUnixTime() > newerThan }
    }

    override fun getAssetById(id: Long): Asset? {
        checkNotOnMainThread()
        return assetDao.getById(id)
    }

    override fun updateAssets(): Result<Unit> {
        checkNotOnMainThread()
        val lastUpdateDate = lastUpdateDataSource.getAssetsLastUpdate().toUnixTime()
        val result = assetsRemoteApi.getAssetsNewerThan(lastUpdateDate).executeDefault()
        // On Error the result is passed back unchanged and the stored last-update date is left as
        // it was, so the next call asks for the same range again.
        return when (result) {
            is Success -> {
                // An empty response makes maxByOrNull return null, so the saved date falls back to
                // LastUpdate.emptyDate.
                val lastUpdatedAsset = result.value.maxByOrNull { it.updatedAt ?: LastUpdate.emptyDate }
                // If the response holds assets updated at t1 and t2 with t1 < t2, t2 becomes the
                // cutoff for the next update; an asset whose updatedAt is null counts as
                // LastUpdate.emptyDate.
                lastUpdateDataSource.setAssetsLastUpdate(lastUpdatedAsset?.updatedAt ?: LastUpdate.emptyDate)

                return if (result.value.isEmpty()) {
                    Success(Unit)
                } else {
                    // Assets flagged with deletedAt are inserted too. The removal on the next line
                    // must run after this insert, or the insert would put them back.
                    assetDao.insertAll(*result.value.toTypedArray())
                    removeDeletedFromDb(result.value)
                    Success(Unit)
                }
            }
            is Error -> result
        }
    }

    /**
     * Removes assets that came back with deletedAt set, matched by their server id.
     */
    private fun removeDeletedFromDb(value: List<Asset>) {
        checkNotOnMainThread()
        val list = value.filter { it.deletedAt != null }
        if (list.isNotEmpty()) {
            // Assets whose id is null are dropped by mapNotNull and stay in the table.
            assetDao.deleteAll(list.mapNotNull { asset -> asset.id })
        }
    }
}
