/*
 * Declares reading cached assets, optionally limited by a newerThan cutoff, and refreshing them
 * with a Result outcome.
 */
package ch.jalderel.meringue.data.repository

import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Result

interface AssetRepository {
    fun getAssets(newerThan: Long = 0): List<Asset>

    fun getAssetById(id: Long): Asset?

    fun updateAssets(): Result<Unit>
}
