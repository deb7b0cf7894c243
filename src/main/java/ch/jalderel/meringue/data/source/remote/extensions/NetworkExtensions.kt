/*
 * Runs a Retrofit call synchronously and hands every outcome to caller-supplied converters, so the
 * caller chooses the result type. executeDefault maps those outcomes onto Success or Error, and
 * the file also declares header name constants.
 */
package ch.jalderel.meringue.data.source.remote.extensions

import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.ErrorCause
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success

import retrofit2.Call
import retrofit2.Response

const val HEADER_UDID: String = "UDID"
const val HEADER_APPKEY: String = "APPKEY"
const val HEADER_APPID: String = "APPID"
const val HEADER_AUTHORIZATION: String = "Authorization"
const val HEADER_USER_AGENT: String = "User-Agent"

fun <RESPONSE_TYPE, RESULT_TYPE> Call<RESPONSE_TYPE>.execute(
    successConverter: (result: RESPONSE_TYPE) -> RESULT_TYPE,
    errorConverter: (errorCause: ErrorCause, response: Response<RESPONSE_TYPE>?, throwable: Throwable?) -> RESULT_TYPE
): RESULT_TYPE {
    return try {
        val response = execute()
        if (response.isSuccessful) {
            val body = response.body()
            // A successful response with no body, such as 204, goes to errorConverter with a cause
            // chosen by its status code.
            body?.let { successConverter(it) }
                ?: errorConverter(response.toErrorCause(), response, null)
        } else errorConverter(response.toErrorCause(), response, null)
    } catch (throwable: Throwable) {
        // Network failures land here with no response, and so do exceptions thrown by either
        // converter inside the try.
        errorConverter(throwable.toErrorCause(), null, throwable)
    }

}

fun <RESPONSE_TYPE> Call<RESPONSE_TYPE>.executeDefault(): Result<RESPONSE_TYPE> {
    return execute(
        successConverter = { response -> Success(response) },
        errorConverter = { errorCause, _, _ -> Error(errorCause) }
    )
}
