/*
 * Turns failed Retrofit responses and thrown exceptions into ErrorCause values. Responses are
 * sorted by HTTP status code and carry their headers and error body along. Throwables are sorted
 * by walking their cause chain for connection and timeout exceptions. Both paths build a readable
 * message through a toErrorString overload.
 */
package ch.jalderel.meringue.data.source.remote.extensions

import ch.jalderel.meringue.common.model.ConnectionError
import ch.jalderel.meringue.common.model.ConnectionTimeoutError
import ch.jalderel.meringue.common.model.ErrorAccessDenied
import ch.jalderel.meringue.common.model.ErrorBadRequest
import ch.jalderel.meringue.common.model.ErrorCause
import ch.jalderel.meringue.common.model.ErrorInternalServer
import ch.jalderel.meringue.common.model.ErrorNetworkUnexpected
import ch.jalderel.meringue.common.model.ErrorNotFound
import ch.jalderel.meringue.common.model.ErrorServerUnavailable
import ch.jalderel.meringue.common.model.ErrorUnauthorized
import ch.jalderel.meringue.common.model.ErrorUnknown

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException
import retrofit2.Response

fun Response<*>.toErrorCause(): ErrorCause {
    // The body is read once here and handed to each toErrorString call, so that function's default
    // argument never reads it a second time.
    val responseBody = errorBody()?.string()
    val headers = headers().toMultimap()
    return when (code()) {
        400 -> {
            ErrorBadRequest(toErrorString(responseBody), headers, responseBody)
        }
        401 -> {
            // 401 is the only case built without an error string.
            ErrorUnauthorized(responseHeader = headers, responseBody = responseBody)
        }
        403 -> {
            ErrorAccessDenied(toErrorString(responseBody), headers, responseBody)
        }
        404 -> {
            ErrorNotFound(toErrorString(responseBody), headers, responseBody)
        }
        500 -> {
            ErrorInternalServer(toErrorString(responseBody), headers, responseBody)
        }
        503 -> {
            ErrorServerUnavailable(toErrorString(responseBody), headers, responseBody)
        }
        else -> {
            // Every other status code, such as 502, keeps the raw code in the error.
            ErrorNetworkUnexpected(toErrorString(responseBody), code(), null, headers, responseBody)
        }
    }
}

/**
 * The error body can be read only once, so a caller that has read it already passes it in.
 */
fun Response<*>.toErrorString(responseBody: String? = errorBody()?.string()): String {
    // For example, code 404 with message Not Found and no body gives 404: Not Found; null.
    return "${code()}: ${message()}; $responseBody"
}

/**
 * A refused or unreachable server gives ConnectionError, a timeout ConnectionTimeoutError.
 */
fun Throwable.toErrorCause(): ErrorCause {
    return when {
        // Connection is tested before timeout, so a chain holding both, such as a ConnectException
        // caused by a SocketTimeoutException, becomes ConnectionError.
        isConnectionError() -> {
            ConnectionError(toErrorString(), this)
        }
        isConnectionTimeoutError() -> {
            ConnectionTimeoutError(toErrorString(), this)
        }
        else -> {
            ErrorUnknown(toErrorString(), this)
        }
    }
}


internal fun Throwable.isConnectionError(): Boolean {
    // The recursion through cause lets a wrapped failure, such as an IOException whose cause is an
    // UnknownHostException, still count, and it stops at a null cause.
    return this is UnknownHostException || this is NoRouteToHostException || this is ConnectException
            || (cause?.isConnectionError() ?: false)
}

internal fun Throwable.isConnectionTimeoutError(): Boolean {
    return this is SocketTimeoutException
            || (cause?.isConnectionTimeoutError() ?: false)
}


internal fun Throwable.toErrorString(): String {
    // An HttpException gives its code and message. Otherwise the cause's text is preferred, and
    // with no cause a null message yields null.
    return if (this is HttpException) "${code()}: $message" else cause?.toString() ?: message.toString()
}
