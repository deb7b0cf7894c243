/*
 * Exposes locations as LiveData: the full list, a PagedList with pages of pageSize items, one
 * location by id, and update reporting its outcome as a Result.
 */
package ch.jalderel.meringue.publicapi.service.live

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Result

interface LocationServiceLive {
    fun getAll(): LiveData<List<Location>>
    fun getAll(pageSize: Int): LiveData<PagedList<Location>>
    fun getById(id: Long): LiveData<Location>
    fun update(): LiveData<Result<Unit>>
}
