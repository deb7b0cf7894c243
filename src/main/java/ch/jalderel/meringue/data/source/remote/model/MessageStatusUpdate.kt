/*
 * Gson entry pairing a message id with a numeric status. The secondary constructor stores the
 * MessageStatus's id.
 */
package ch.jalderel.meringue.data.source.remote.model

import ch.jalderel.meringue.common.model.MessageStatus

import com.google.gson.annotations.SerializedName

data class MessageStatusUpdate(
    @SerializedName("message_id") val messageId: Long,
    @SerializedName("message_status") val messageStatus: Int
) {
    constructor(messageId: Long, messageStatus: MessageStatus) : this(messageId, messageStatus.id)
}
