/*
 * An HTTP 400 failure keeping the response headers and body.
 */
package ch.jalderel.meringue.common.model

class ErrorBadRequest(
  message: String = "",
  responseHeader: Map<String, List<String>>,
  responseBody: String?
) : NetworkErrorCause(
  message,
  null,
  400,
  responseHeader,
  responseBody
)
