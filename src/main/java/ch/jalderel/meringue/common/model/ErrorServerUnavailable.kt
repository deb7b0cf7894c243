/*
 * Describes a network failure with status code 503, carrying response headers and body but no
 * throwable.
 */
package ch.jalderel.meringue.common.model

class ErrorServerUnavailable(
    message: String = "",
    responseHeader: Map<String, List<String>>,
    responseBody: String?
) :
    NetworkErrorCause(message, error = null, errorCode = 503, responseHeader = responseHeader, responseBody = responseBody)
