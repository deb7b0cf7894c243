/*
 * Describes a 401 network failure, defaulting its message to "Unauthorized" and carrying response
 * headers and body.
 */
package ch.jalderel.meringue.common.model

class ErrorUnauthorized(
    message: String = "Unauthorized",
    responseHeader: Map<String, List<String>>,
    responseBody: String?
) :
    NetworkErrorCause(message, error = null, errorCode = 401, responseHeader = responseHeader, responseBody = responseBody)
