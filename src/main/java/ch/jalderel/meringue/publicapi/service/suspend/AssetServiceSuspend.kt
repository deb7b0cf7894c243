/*
 * Suspending asset access: list all assets, look one up by id, and update with a Result.
 */
package ch.jalderel.meringue.publicapi.service.suspend

import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Result

interface AssetServiceSuspend {
    suspend fun getAll(): List<Asset>
    suspend fun getById(id: Long): Asset?
    suspend fun update(): Result<Unit>
}
