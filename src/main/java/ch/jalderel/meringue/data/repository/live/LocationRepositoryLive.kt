/*
 * Declares observable location queries, including a paged list of a chosen page size, and a
 * refresh whose Result arrives through LiveData.
 */
package ch.jalderel.meringue.data.repository.live

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Result

interface LocationRepositoryLive {
    fun getLocations(): LiveData<List<Location>>
    fun getLocations(pageSize: Int): LiveData<PagedList<Location>>

    fun getLocationById(id: Long): LiveData<Location>

    fun updateLocations(): LiveData<Result<Unit>>
}
