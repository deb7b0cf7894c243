/*
 * Exposes the message repository through callback-style methods. Each method passes one repository
 * call, plus the caller's result or success/error callbacks, to callbackBySuspend. The class is
 * its own CoroutineScope, built from the main dispatcher and a private Job, so coroutines started
 * in this scope share that context.
 */
package ch.jalderel.meringue.data.service.regular

import ch.jalderel.meringue.common.extensions.callbackBySuspend
import ch.jalderel.meringue.common.model.ErrorCause
import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.data.repository.MessagesRepository
import ch.jalderel.meringue.publicapi.service.regular.MessageServiceRegular
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

internal class MessageServiceRegularImpl(private val repository: MessagesRepository) : MessageServiceRegular, CoroutineScope {

    /**
     * Parent job of every coroutine started in this scope; cancelling it would cancel all of them
     * together.
     */
    private val job: CompletableJob = Job()
    /**
     * Coroutines started in this scope run on the main dispatcher unless they switch context
     * themselves.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun getAll(onResult: (items: List<Message>) -> Unit) {
        callbackBySuspend(onResult) { repository.getMessages() }
    }

    override fun getById(id: Long, onResult: ((Message?) -> Unit)?) {
        callbackBySuspend(onResult) { repository.getMessageById(id) }
    }

    /**
     * Uses a different repository lookup from getById, so an id and a messageId are not
     * interchangeable.
     */
    override fun getByMessageId(messageId: Long, onResult: ((Message?) -> Unit)?) {
        callbackBySuspend(onResult) { repository.getMessageByMessageId(messageId) }
    }

    override fun getUnread(onResult: (List<Message>) -> Unit) {
        callbackBySuspend(onResult) { repository.getUnreadMessages() }
    }

    override fun getDeleted(onResult: (List<Message>) -> Unit) {
        callbackBySuspend(onResult) { repository.getDeletedMessages() }
    }

    override fun getUnreadCount(onResult: ((Int) -> Unit)?) {
        callbackBySuspend(onResult) { repository.getUnreadCount() }
    }

    /**
     * Uses the two-callback form: a bare success signal or an ErrorCause, both optional.
     */
    override fun setAsRead(id: Long, onSuccess: (() -> Unit)?, onError: ((ErrorCause) -> Unit)?) {
        callbackBySuspend(onSuccess, onError) { repository.setMessageAsRead(id) }
    }

    override fun delete(id: Long, onSuccess: (() -> Unit)?, onError: ((ErrorCause) -> Unit)?) {
        callbackBySuspend(onSuccess, onError) { repository.deleteMessage(id) }
    }

    /**
     * Unlike setAsRead and delete, both callbacks here are non-null, so callers must supply them.
     */
    override fun update(onSuccess: () -> Unit, onError: (ErrorCause) -> Unit) {
        callbackBySuspend(onSuccess, onError) { repository.updateMessages() }
    }
}
