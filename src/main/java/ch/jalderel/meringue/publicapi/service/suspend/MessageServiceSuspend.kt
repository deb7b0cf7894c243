/*
 * Suspending message access: lists of all, unread or deleted messages, lookups by id or by message
 * id, read and delete actions returning a Result, an unread count and an update.
 */
package ch.jalderel.meringue.publicapi.service.suspend

import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.Result

interface MessageServiceSuspend {
    suspend fun getAll(): List<Message>
    suspend fun getUnread(): List<Message>
    suspend fun getDeleted(): List<Message>
    suspend fun getById(id: Long): Message?
    suspend fun getByMessageId(messageId: Long): Message?

    suspend fun setAsRead(id: Long): Result<Unit>
    suspend fun delete(id: Long): Result<Unit>

    suspend fun getUnreadCount(): Int

    suspend fun update(): Result<Unit>
}
