/*
 * Exposes blocking asset reads and refreshes by passing each call straight to the asset
 * repository. Every method first runs checkNotOnMainThread, so callers must invoke these from a
 * background thread before any repository work starts.
 */
package ch.jalderel.meringue.data.service.sync

import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.AssetRepository
import ch.jalderel.meringue.publicapi.service.sync.AssetServiceSync
import ch.jalderel.meringue.util.checkNotOnMainThread

class AssetServiceSyncImpl(
    private val assetRepository: AssetRepository
) : AssetServiceSync {

    override fun getAll(): List<Asset> {
        checkNotOnMainThread()
        return assetRepository.getAssets()
    }

    override fun getById(id: Long): Asset? {
        checkNotOnMainThread()
        return assetRepository.getAssetById(id)
    }

    override fun update(): Result<Unit> {
        checkNotOnMainThread()
        return assetRepository.updateAssets()
    }
}
