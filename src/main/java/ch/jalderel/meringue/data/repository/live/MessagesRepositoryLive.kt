/*
 * Declares observable queries for all, unread and deleted messages, each as a full list or a paged
 * list. It also declares read, unread and delete actions that report a Result through LiveData.
 */
package ch.jalderel.meringue.data.repository.live

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.Result

interface MessagesRepositoryLive {
    /**
     * A call such as getMessages(20) picks the paged overload because 20 is an Int, so pass 20L to
     * filter by time instead.
     */
    fun getMessages(newerThan: Long = 0): LiveData<List<Message>>
    fun getMessages(pageSize: Int): LiveData<PagedList<Message>>

    fun getMessageById(id: Long): LiveData<Message>
    fun getMessageByMessageId(messageId: Long): LiveData<Message>

    fun getUnreadMessages(): LiveData<List<Message>>
    fun getUnreadMessages(pageSize: Int): LiveData<PagedList<Message>>

    fun getDeletedMessages(): LiveData<List<Message>>
    fun getDeletedMessages(pageSize: Int): LiveData<PagedList<Message>>

    fun setMessageAsRead(id: Long): LiveData<Result<Unit>>
    fun setMessagesAsRead(ids: List<Long>): LiveData<Result<Unit>>
    fun setMessageAsUnread(id: Long): LiveData<Result<Unit>>

    fun deleteMessage(id: Long): LiveData<Result<Unit>>
    fun deleteMessages(id: List<Long>): LiveData<Result<Unit>>

    fun getUnreadCount(): LiveData<Int>

    fun updateMessages(): LiveData<Result<Unit>>
}
