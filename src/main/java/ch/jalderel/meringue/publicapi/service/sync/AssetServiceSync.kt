/*
 * Blocking asset access: every call is marked @WorkerThread, so callers must run it off the main
 * thread.
 */
package ch.jalderel.meringue.publicapi.service.sync

import androidx.annotation.WorkerThread
import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Result

interface AssetServiceSync {
    @WorkerThread
    fun getAll(): List<Asset>
    @WorkerThread
    fun getById(id: Long): Asset?
    @WorkerThread
    fun update(): Result<Unit>
}
