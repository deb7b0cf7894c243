/*
 * Exposes blocking message queries and mutations, each forwarded to the messages repository once
 * checkNotOnMainThread has passed. Reads return lists, single nullable messages or a count
 * straight from the repository. Writes and the refresh return the repository's Result unchanged,
 * so any failure reaches the caller as a value.
 */
package ch.jalderel.meringue.data.service.sync

import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.MessagesRepository
import ch.jalderel.meringue.publicapi.service.sync.MessageServiceSync
import ch.jalderel.meringue.util.checkNotOnMainThread

class MessagesServiceSyncImpl(
    private val messagesRepository: MessagesRepository
) : MessageServiceSync {

    override fun getAll(): List<Message> {
        checkNotOnMainThread()
        return messagesRepository.getMessages()
    }

    /**
     * Looks a message up by id; getByMessageId below queries by messageId instead, and the two are
     * separate repository lookups.
     */
    override fun getById(id: Long): Message? {
        checkNotOnMainThread()
        return messagesRepository.getMessageById(id)
    }

    override fun getByMessageId(messageId: Long): Message? {
        checkNotOnMainThread()
        return messagesRepository.getMessageByMessageId(messageId)
    }

    override fun getUnread(): List<Message> {
        checkNotOnMainThread()
        return messagesRepository.getUnreadMessages()
    }

    override fun getDeleted(): List<Message> {
        checkNotOnMainThread()
        return messagesRepository.getDeletedMessages()
    }

    /**
     * Returns the repository's count directly rather than computing it as the size of getUnread.
     */
    override fun getUnreadCount(): Int {
        checkNotOnMainThread()
        return messagesRepository.getUnreadCount()
    }

    override fun setAsRead(id: Long): Result<Unit> {
        checkNotOnMainThread()
        return messagesRepository.setMessageAsRead(id)
    }

    /**
     * Deletion is delegated to the repository in the same way as setAsRead.
     */
    override fun delete(id: Long): Result<Unit> {
        checkNotOnMainThread()
        return messagesRepository.deleteMessage(id)
    }

    override fun update(): Result<Unit> {
        checkNotOnMainThread()
        return messagesRepository.updateMessages()
    }
}
