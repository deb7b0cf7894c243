/*
 * Exposes messages as LiveData by forwarding each call one-to-one to MessagesRepositoryLive. Reads
 * come as whole lists or PagedList streams filtered as all, unread or deleted. Writes (read flag,
 * delete, refresh) return LiveData of Result so callers observe the outcome.
 */
package ch.jalderel.meringue.data.service.live

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.live.MessagesRepositoryLive
import ch.jalderel.meringue.publicapi.service.live.MessageServiceLive

class MessageServiceLiveImpl(private val repository: MessagesRepositoryLive) : MessageServiceLive {
    override fun getAll(): LiveData<List<Message>> {
        return repository.getMessages()
    }

    /**
     * Each list query has a pageSize overload that yields a PagedList stream.
     */
    override fun getAll(pageSize: Int): LiveData<PagedList<Message>> {
        return repository.getMessages(pageSize)
    }

    override fun getUnread(): LiveData<List<Message>> {
        return repository.getUnreadMessages()
    }

    override fun getUnread(pageSize: Int): LiveData<PagedList<Message>> {
        return repository.getUnreadMessages(pageSize)
    }

    override fun getDeleted(): LiveData<List<Message>> {
        return repository.getDeletedMessages()
    }

    override fun getDeleted(pageSize: Int): LiveData<PagedList<Message>> {
        return repository.getDeletedMessages(pageSize)
    }

    /**
     * Looks up by id through getMessageById, while getByMessageId below uses messageId and a
     * separate repository call, so the two longs are not interchangeable.
     */
    override fun getById(id: Long): LiveData<Message> {
        return repository.getMessageById(id)
    }

    override fun getByMessageId(messageId: Long): LiveData<Message> {
        return repository.getMessageByMessageId(messageId)
    }

    /**
     * The read and unread toggles and delete all take the same id key as getById.
     */
    override fun setAsRead(id: Long): LiveData<Result<Unit>> {
        return repository.setMessageAsRead(id)
    }

    override fun setAsUnread(id: Long): LiveData<Result<Unit>> {
        return repository.setMessageAsUnread(id)
    }

    override fun delete(id: Long): LiveData<Result<Unit>> {
        return repository.deleteMessage(id)
    }

    /**
     * The count is its own LiveData, separate from getUnread.
     */
    override fun getUnreadCount(): LiveData<Int> {
        return repository.getUnreadCount()
    }

    /**
     * The refresh outcome arrives only through the returned LiveData's Result.
     */
    override fun update(): LiveData<Result<Unit>> {
        return repository.updateMessages()
    }
}
