/*
 * Blocking message access: all, unread or deleted lists, lookups by id or by message id, an unread
 * count, read and delete actions and an update, every call marked @WorkerThread so it must run off
 * the main thread.
 */
package ch.jalderel.meringue.publicapi.service.sync

import androidx.annotation.WorkerThread
import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.Result

interface MessageServiceSync {
    @WorkerThread
    fun getAll(): List<Message>

    @WorkerThread
    fun getById(id: Long): Message?
    @WorkerThread
    fun getByMessageId(messageId: Long): Message?

    @WorkerThread
    fun getUnread(): List<Message>
    @WorkerThread
    fun getDeleted(): List<Message>
    @WorkerThread
    fun getUnreadCount(): Int

    @WorkerThread
    fun setAsRead(id: Long): Result<Unit>
    @WorkerThread
    fun delete(id: Long): Result<Unit>

    @WorkerThread
    fun update(): Result<Unit>
}
