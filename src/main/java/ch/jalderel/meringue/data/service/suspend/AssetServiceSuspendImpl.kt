/*
 * Exposes asset reads and the asset refresh as suspend functions. Each one forwards a single
 * AssetRepository call inside runInBackground and returns its value unchanged.
 */
package ch.jalderel.meringue.data.service.suspend

import ch.jalderel.meringue.common.extensions.runInBackground
import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.AssetRepository
import ch.jalderel.meringue.publicapi.service.suspend.AssetServiceSuspend

internal class AssetServiceSuspendImpl(private val assetRepository: AssetRepository) : AssetServiceSuspend {
    override suspend fun getAll(): List<Asset> = runInBackground {
        assetRepository.getAssets()
    }

    /**
     * Whatever the repository returns for this id, null included, is passed on as is, with no
     * error raised here.
     */
    override suspend fun getById(id: Long): Asset? = runInBackground {
        assetRepository.getAssetById(id)
    }

    override suspend fun update(): Result<Unit> = runInBackground {
        assetRepository.updateAssets()
    }
}
