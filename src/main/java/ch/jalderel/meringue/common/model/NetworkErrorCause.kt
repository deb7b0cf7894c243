/*
 * A network failure cause that can carry an error code, response headers and a response body, each
 * null by default.
 */
package ch.jalderel.meringue.common.model

sealed class NetworkErrorCause(
    message: String,
    error: Throwable?,
    val errorCode: Int? = null,
    val responseHeader: Map<String, List<String>>? = null,
    val responseBody: String? = null
) : ErrorCause(message = message, error = error)
