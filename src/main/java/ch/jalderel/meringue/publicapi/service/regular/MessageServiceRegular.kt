/*
 * Callback version of the message service. List queries require an onResult, while getById,
 * getByMessageId, getUnreadCount, setAsRead and delete take optional callbacks that default to
 * null. update, by contrast, needs both onSuccess and onError, and failures arrive as an
 * ErrorCause.
 */
package ch.jalderel.meringue.publicapi.service.regular

import androidx.annotation.WorkerThread
import ch.jalderel.meringue.common.model.ErrorCause
import ch.jalderel.meringue.common.model.Message

interface MessageServiceRegular {
    fun getAll(onResult: (messages: List<Message>) -> Unit)
    fun getById(id: Long, onResult: ((message: Message?) -> Unit)? = null)

    @WorkerThread
    fun getByMessageId(messageId: Long, onResult: ((messages: Message?) -> Unit)? = null)
    fun getUnread(onResult: (messages: List<Message>) -> Unit)
    fun getDeleted(onResult: (messages: List<Message>) -> Unit)
    fun getUnreadCount(onResult: ((count: Int) -> Unit)? = null)

    fun setAsRead(
        id: Long,
        onSuccess: (() -> Unit)? = null,
        onError: ((ErrorCause) -> Unit)? = null
    )

    fun delete(
        id: Long,
        onSuccess: (() -> Unit)? = null,
        onError: ((ErrorCause) -> Unit)? = null
    )

    fun update(onSuccess: () -> Unit, onError: (ErrorCause) -> Unit)
}
