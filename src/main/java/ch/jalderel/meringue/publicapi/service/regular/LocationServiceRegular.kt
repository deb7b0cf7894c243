/*
 * Callback version of the location service: queries hand their data to onResult, getById may yield
 * null, and update reports through onSuccess or onError with an ErrorCause.
 */
package ch.jalderel.meringue.publicapi.service.regular

import ch.jalderel.meringue.common.model.ErrorCause
import ch.jalderel.meringue.common.model.Location

interface LocationServiceRegular {
    fun getAll(onResult: (locations: List<Location>) -> Unit)
    fun getById(id: Long, onResult: (location: Location?) -> Unit)
    fun update(onSuccess: () -> Unit, onError: (ErrorCause) -> Unit)
}
