/*
 * Blocking location access: list all, look up by id and update, all marked @WorkerThread so they
 * run off the main thread.
 */
package ch.jalderel.meringue.publicapi.service.sync

import androidx.annotation.WorkerThread
import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Result

interface LocationServiceSync {
    @WorkerThread
    fun getAll(): List<Location>
    @WorkerThread
    fun getById(id: Long): Location?

    @WorkerThread
    fun update(): Result<Unit>
}
