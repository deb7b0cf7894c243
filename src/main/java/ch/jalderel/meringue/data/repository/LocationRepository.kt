/*
 * Declares reading locations, all of them or one by id, and an update call that reports its
 * outcome as a Result.
 */
package ch.jalderel.meringue.data.repository

import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Result

interface LocationRepository {
    fun getLocations(): List<Location>

    fun getLocationById(id: Long): Location?

    fun updateLocations(): Result<Unit>
}
