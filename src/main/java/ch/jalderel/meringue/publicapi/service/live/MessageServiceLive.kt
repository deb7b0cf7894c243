/*
 * Observable message queries and actions. Each list query, whether for all, unread or deleted
 * messages, comes either as a plain List or as a PagedList with pages of pageSize items.
 * setAsRead, setAsUnread, delete and update report their outcome as LiveData of Result, and
 * getUnreadCount emits a count.
 */
package ch.jalderel.meringue.publicapi.service.live

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.Result

interface MessageServiceLive {
    fun getAll(): LiveData<List<Message>>
    fun getAll(pageSize: Int): LiveData<PagedList<Message>>
    fun getUnread(): LiveData<List<Message>>
    fun getUnread(pageSize: Int): LiveData<PagedList<Message>>
    fun getDeleted(): LiveData<List<Message>>
    fun getDeleted(pageSize: Int): LiveData<PagedList<Message>>
    fun getById(id: Long): LiveData<Message>
    fun getByMessageId(messageId: Long): LiveData<Message>
    fun setAsRead(id: Long): LiveData<Result<Unit>>
    fun setAsUnread(id: Long): LiveData<Result<Unit>>
    fun delete(id: Long): LiveData<Result<Unit>>
    fun getUnreadCount(): LiveData<Int>
    fun update(): LiveData<Result<Unit>>
}
