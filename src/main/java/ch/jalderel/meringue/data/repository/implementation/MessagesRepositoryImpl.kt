/*
 * Mirrors server messages in a local table and pushes local status changes back to the server.
 * Reads go to MessageDao, and rows with status DELETED are hidden from every getter except
 * getDeletedMessages. Each status change is first written locally with isSynced = false.
 * syncMessageStatuses then sends all unsynced rows in one request and flags them synced on
 * success. updateMessages fetches only messages newer than the stored last update time, merges
 * them without losing pending local changes, and always finishes with a sync.
 */
package ch.jalderel.meringue.data.repository.implementation

import ch.jalderel.meringue.common.extensions.toUnixTime
import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.MessageStatus
import ch.jalderel.meringue.common.model.MessageStatus.DELETED
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.data.model.LastUpdate
import ch.jalderel.meringue.data.repository.MessagesRepository
import ch.jalderel.meringue.data.source.local.LastUpdateDataSource
import ch.jalderel.meringue.data.source.local.dao.MessageDao
import ch.jalderel.meringue.data.source.remote.api.MessagesRemoteApi
import ch.jalderel.meringue.data.source.remote.extensions.executeDefault
import ch.jalderel.meringue.data.source.remote.model.MessageStatusUpdate
import ch.jalderel.meringue.data.source.remote.model.UpdateMessageStatusBody
import ch.jalderel.meringue.util.checkNotOnMainThread

internal class MessagesRepositoryImpl(
    private val messagesRemoteApi: MessagesRemoteApi,
    private val messageDao: MessageDao,
    private val lastUpdateDataSource: LastUpdateDataSource,
) : MessagesRepository {

    override fun getMessages(newerThan: Long): List<Message> {
        checkNotOnMainThread()

        // The newerThan cut-off is strict and applied in memory after the DAO query. With
        // newerThan = 100, a message updated at unix time 100 is excluded and one at 101 is kept.
        return messageDao.getAllExcluding(MessageStatus.DELETED)
            .filter { message -> message.updatedAt.toUnixTime() > newerThan }
    }

    override fun getMessageById(id: Long): Message? {
        checkNotOnMainThread()

        // A soft-deleted row waiting for server confirmation is reported as absent (null).
        return messageDao.getById(id)?.takeIf { message -> message.messageStatus != DELETED }
    }

    override fun getMessageByMessageId(messageId: Long): Message? {
        checkNotOnMainThread()

        return messageDao.getByMessageId(messageId)?.takeIf { message ->
            message.messageStatus != DELETED
        }
    }

    override fun getUnreadMessages(): List<Message> {
        checkNotOnMainThread()

        return messageDao.getByStatus(MessageStatus.UNREAD)
    }

    override fun getDeletedMessages(): List<Message> {
        checkNotOnMainThread()

        return messageDao.getByStatus(DELETED)
    }

    override fun setMessageAsRead(id: Long): Result<Unit> {
        checkNotOnMainThread()

        // The row is marked unsynced before the push. If the push fails, the change stays queued
        // and is retried by the next sync.
        messageDao.updateStatus(id, MessageStatus.READ, false)
        return syncMessageStatuses()
    }

    override fun setMessagesAsRead(ids: List<Long>): Result<Unit> {
        checkNotOnMainThread()

        messageDao.updateStatusAll(ids, MessageStatus.READ, false)
        return syncMessageStatuses()
    }

    override fun setMessageAsUnread(id: Long): Result<Unit> {
        checkNotOnMainThread()

        messageDao.updateStatus(id, MessageStatus.UNREAD, false)
        return syncMessageStatuses()
    }

    override fun deleteMessage(id: Long): Result<Unit> {
        checkNotOnMainThread()

        messageDao.updateStatus(id, DELETED, false)
        // The row is only removed locally once the server accepted the status. On Error it stays
        // as DELETED, hidden by the getters, and is sent again on the next sync.
        return syncMessageStatuses().also { if (it is Success) messageDao.delete(id) }
    }

    override fun deleteMessages(id: List<Long>): Result<Unit> {
        checkNotOnMainThread()

        messageDao.updateStatusAll(id, DELETED, false)
        return syncMessageStatuses().also { if (it is Success) messageDao.deleteAll(id) }
    }

    override fun getUnreadCount(): Int {
        checkNotOnMainThread()

        return messageDao.getCountWithStatus(MessageStatus.UNREAD)
    }

    override fun updateMessages(): Result<Unit> {
        checkNotOnMainThread()

        // The stored last update time is converted to unix time and used as the incremental
        // cut-off.
        return when (val result = messagesRemoteApi.getMessagesNewerThan(lastUpdateDataSource.getMessagesLastUpdate().toUnixTime()).executeDefault()) {
            is Success -> {
                val messages = result.value
                // Remember the newest update time for the next incremental fetch
                lastUpdateDataSource.setMessagesLastUpdate(messages.maxByOrNull { m -> m.updatedAt ?: LastUpdate.emptyDate }?.updatedAt ?: LastUpdate.emptyDate)
                if (messages.isNotEmpty()) {
                    // These rows come from the server, so they are flagged synced and are not
                    // pushed back by syncMessageStatuses. A row with a local status change not yet
                    // pushed keeps that status and stays unsynced, so the push below still sends it.
                    messages.forEach { message -> message.isSynced = true }
                    val unsynced = messageDao.getBySyncedStatus(false).associateBy { local -> local.id }
                    // Example: the server sends message 7 as UNREAD while local row 7 is READ and
                    // unsynced. The stored row becomes READ with isSynced = false, so the local
                    // choice wins until it is pushed.
                    messageDao.insertAll(*messages.map { message ->
                        unsynced[message.id]?.let { local -> message.copy(messageStatus = local.messageStatus, isSynced = false) } ?: message
                    }.toTypedArray())
                    // Messages the server reports as DELETED are removed outright, not kept as
                    // hidden rows.
                    removeDeletedFromDb(messages)
                }
                Success(Unit)
            }
            is Error -> result
        }.also {
            // Runs after both Success and Error. Its own result is ignored, so the caller sees
            // only the fetch outcome.
            syncMessageStatuses()
        }
    }

    private fun syncMessageStatuses(): Result<Unit> {
        // Collects every pending local change, including ones from earlier failed pushes. With
        // none pending, no request is made.
        val messages = messageDao.getBySyncedStatus(false)

        if (messages.isEmpty()) {
            return Success(Unit)
        }

        return messagesRemoteApi.updateMessagesStatus(
            updateMessageStatusBody = UpdateMessageStatusBody(messages.toStatusUpdates()),
        ).executeDefault().also {
            if (it is Success) {
                // Only the rows read before the request are flagged synced. A change written while
                // the request was in flight stays unsynced.
                messageDao.updateSyncStatus(messages.mapNotNull { message -> message.id }, true)
            }
        }
    }

    private fun removeDeletedFromDb(messages: List<Message>) {
        messages.filter { it.messageStatus == DELETED }.also {
            if (it.isNotEmpty()) {
                messageDao.deleteAll(it.mapNotNull { message -> message.id })
            }
        }
    }

    private fun List<Message>.toStatusUpdates(): List<MessageStatusUpdate> {
        // Rows missing an id or a status are left out of the request, but they are still flagged
        // synced if the request succeeds.
        return this.mapNotNull {
            MessageStatusUpdate(
                messageId = it.id ?: return@mapNotNull null,
                messageStatus = it.messageStatus ?: return@mapNotNull null,
            )
        }
    }
}
