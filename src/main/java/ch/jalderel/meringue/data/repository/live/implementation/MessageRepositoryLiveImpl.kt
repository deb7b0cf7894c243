package ch.jalderel.meringue.data.repository.live.implementation

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import ch.jalderel.meringue.common.extensions.filter
import ch.jalderel.meringue.common.extensions.liveDataBySuspend
import ch.jalderel.meringue.common.extensions.toUnixTime
import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.MessageStatus
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.data.repository.MessagesRepository
import ch.jalderel.meringue.data.repository.live.MessagesRepositoryLive
import ch.jalderel.meringue.data.source.local.dao.MessageDao

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class MessageRepositoryLiveImpl(
    private val messagesRepository: MessagesRepository,
    private val messageDao: MessageDao
) :
    MessagesRepositoryLive,
    CoroutineScope {

    override fun getMessages(newerThan: Long): LiveData<List<Message>> {
        return messageDao.getAllExcludingLive(MessageStatus.DELETED)
            .map { messages -> messages.filter { it.updatedAt.toUnixTime() > newerThan } }
    }

    override fun getMessages(pageSize: Int): LiveData<PagedList<Message>> {
        return LivePagedListBuilder(
            messageDao.getAllExcludingFactory(MessageStatus.DELETED),
            pageSize
        ).build()
    }

    override fun getMessageById(id: Long): LiveData<Message> {
        return messageDao.getByIdLive(id).filter {
            it?.messageStatus != MessageStatus.DELETED
        }
    }

    override fun getMessageByMessageId(messageId: Long): LiveData<Message> {
        return messageDao.getByMessageIdLive(messageId).filter {
            it?.messageStatus != MessageStatus.DELETED
        }
    }

    override fun getUnreadMessages(): LiveData<List<Message>> {
        return messageDao.getByStatusLive(MessageStatus.UNREAD)
    }

    override fun getUnreadMessages(pageSize: Int): LiveData<PagedList<Message>> {
        return LivePagedListBuilder(
            messageDao.getByStatusFactory(MessageStatus.UNREAD),
            pageSize
        ).build()
    }

    override fun getDeletedMessages(): LiveData<List<Message>> {
        return messageDao.getByStatusLive(MessageStatus.DELETED)
    }

    override fun getDeletedMessages(pageSize: Int): LiveData<PagedList<Message>> {
        return LivePagedListBuilder(
            messageDao.getByStatusFactory(MessageStatus.DELETED),
            pageSize
        ).build()
    }

    override fun setMessageAsRead(id: Long): LiveData<Result<Unit>> =
        liveDataBySuspend {
            messagesRepository.setMessageAsRead(id)
        }

    override fun setMessagesAsRead(ids: List<Long>): LiveData<Result<Unit>> =
        liveDataBySuspend {
            messagesRepository.setMessagesAsRead(ids)
        }

    override fun setMessageAsUnread(id: Long): LiveData<Result<Unit>> =
        liveDataBySuspend {
            messagesRepository.setMessageAsUnread(id)
        }

    override fun deleteMessage(id: Long): LiveData<Result<Unit>> =
        liveDataBySuspend {
            messagesRepository.deleteMessage(id)
        }

    override fun deleteMessages(id: List<Long>): LiveData<Result<Unit>> =
        liveDataBySuspend {
            messagesRepository.deleteMessages(id)
        }

    override fun getUnreadCount(): LiveData<Int> {
        return messageDao.getCountWithStatusLive(MessageStatus.UNREAD)
    }

    override fun updateMessages(): LiveData<Result<Unit>> =
        liveDataBySuspend {
            messagesRepository.updateMessages()
        }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
}
