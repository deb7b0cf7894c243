/*
 * A catch-all network failure: every field apart from the message is optional, so the status code
 * can be null.
 */
package ch.jalderel.meringue.common.model

class ErrorNetworkUnexpected(
  message: String,
  errorCode: Int? = null,
  error: Throwable? = null,
  responseHeader: Map<String, List<String>>? = null,
  responseBody: String? = null
): NetworkErrorCause(message, error, errorCode, responseHeader, responseBody)
