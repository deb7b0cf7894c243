/*
 * Gson request body wrapping status updates in a JSON array named messages.
 */
package ch.jalderel.meringue.data.source.remote.model

import com.google.gson.annotations.SerializedName

data class UpdateMessageStatusBody(
    @SerializedName("messages") val messageStatusesUpdates: List<MessageStatusUpdate>
)
