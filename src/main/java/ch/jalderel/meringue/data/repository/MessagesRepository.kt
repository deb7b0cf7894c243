/*
 * Declares the message store: lookups by id, by message id, by read or deleted state and by a
 * newerThan cutoff, plus calls that mark messages read or unread, delete one or many, count unread
 * ones and update. Writes and the update report their outcome as a Result.
 */
package ch.jalderel.meringue.data.repository

import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.Result

interface MessagesRepository {
    fun getMessages(newerThan: Long = 0): List<Message>

    fun getMessageById(id: Long): Message?

    fun getMessageByMessageId(messageId: Long): Message?

    fun getUnreadMessages(): List<Message>

    fun getDeletedMessages(): List<Message>

    fun setMessageAsRead(id: Long): Result<Unit>

    fun setMessagesAsRead(ids: List<Long>): Result<Unit>

    fun setMessageAsUnread(id: Long): Result<Unit>

    fun deleteMessage(id: Long): Result<Unit>

    fun deleteMessages(id: List<Long>): Result<Unit>

    fun getUnreadCount(): Int

    fun updateMessages(): Result<Unit>
}
