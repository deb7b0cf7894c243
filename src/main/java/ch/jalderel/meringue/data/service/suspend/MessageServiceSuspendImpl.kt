/*
 * Exposes the message store as suspend calls: each method forwards to one MessagesRepository call
 * inside runInBackground and returns what that block yields. The class keeps no state of its own,
 * so calls need no particular order.
 */
package ch.jalderel.meringue.data.service.suspend

import ch.jalderel.meringue.common.extensions.runInBackground
import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.MessagesRepository
import ch.jalderel.meringue.publicapi.service.suspend.MessageServiceSuspend

internal class MessageServiceSuspendImpl(
    private val repository: MessagesRepository
) : MessageServiceSuspend {

    override suspend fun getAll(): List<Message> {
        return runInBackground { repository.getMessages() }
    }

    override suspend fun getUnread(): List<Message> {
        return runInBackground { repository.getUnreadMessages() }
    }

    override suspend fun getDeleted(): List<Message> {
        return runInBackground { repository.getDeletedMessages() }
    }

    /**
     * Looks up by id, unlike getByMessageId below, which matches messageId; a null from the
     * repository passes straight to the caller.
     */
    override suspend fun getById(id: Long): Message? {
        return runInBackground { repository.getMessageById(id) }
    }

    override suspend fun getByMessageId(messageId: Long): Message? {
        return runInBackground { repository.getMessageByMessageId(messageId = messageId) }
    }

    /**
     * The repository's Result is handed back as is, so callers must inspect it.
     */
    override suspend fun setAsRead(id: Long): Result<Unit> {
        return runInBackground { repository.setMessageAsRead(id = id) }
    }

    override suspend fun delete(id: Long): Result<Unit> {
        return runInBackground { repository.deleteMessage(id = id) }
    }

    override suspend fun getUnreadCount(): Int {
        return runInBackground { repository.getUnreadCount() }
    }

    /**
     * None of the getters above call this, so their lists reflect whatever the repository already
     * holds.
     */
    override suspend fun update(): Result<Unit> {
        return runInBackground { repository.updateMessages() }
    }
}
