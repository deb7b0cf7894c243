/*
 * Suspending location access: list all locations, look one up by id, and update with a Result.
 */
package ch.jalderel.meringue.publicapi.service.suspend

import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Result

interface LocationServiceSuspend {
    suspend fun getAll(): List<Location>
    suspend fun getById(id: Long): Location?
    suspend fun update(): Result<Unit>
}
