/*
 * An HTTP 403 failure keeping the response headers and body.
 */
package ch.jalderel.meringue.common.model

class ErrorAccessDenied(
  message: String = "",
  responseHeader: Map<String, List<String>>,
  responseBody: String?
) : NetworkErrorCause(
  message,
  null,
  403,
  responseHeader,
  responseBody
)
