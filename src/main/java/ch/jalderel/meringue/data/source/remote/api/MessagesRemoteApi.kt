/*
 * Retrofit interface for messages: a full fetch, fetches newer than a timestamp, and a bulk status
 * update. The two getMessagesNewerThan overloads map to different paths, so Kotlin chooses the URL
 * by which arguments are passed.
 */
package ch.jalderel.meringue.data.source.remote.api

import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.data.source.remote.model.UpdateMessageStatusBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

private const val GET_MESSAGES_URL = "message"
private const val GET_MESSAGES_BY_TIMESTAMP_WITH_LIMIT_URL = "message/{timestamp}/{limit}"
private const val GET_MESSAGES_BY_TIMESTAMP_WITH_URL = "message/{timestamp}"
private const val UPDATE_MESSAGE_STATUS_URL = "message/status"

interface MessagesRemoteApi {

    @GET(GET_MESSAGES_URL)
    fun getMessages(): Call<List<Message>>

    /**
     * Both values go into the path, so timestamp 1500 with limit 20 requests message/1500/20.
     */
    @GET(GET_MESSAGES_BY_TIMESTAMP_WITH_LIMIT_URL)
    fun getMessagesNewerThan(
            @Path("timestamp") timestamp: Long,
            @Path("limit") limit: Int
    ): Call<List<Message>>

    /**
     * Without a limit the path is message/{timestamp}, so 1500 requests message/1500.
     */
    @GET(GET_MESSAGES_BY_TIMESTAMP_WITH_URL)
    fun getMessagesNewerThan(
            @Path("timestamp") timestamp: Long
    ): Call<List<Message>>

    /**
     * Sends the status change in the request body; the Unit response carries no data.
     */
    @PUT(UPDATE_MESSAGE_STATUS_URL)
    fun updateMessagesStatus(@Body updateMessageStatusBody: UpdateMessageStatusBody): Call<Unit>
}
