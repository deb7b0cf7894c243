/*
 * An HTTP 404 failure keeping the response headers and body.
 */
package ch.jalderel.meringue.common.model

class ErrorNotFound(
  message: String = "",
  responseHeader: Map<String, List<String>>,
  responseBody: String?
) : NetworkErrorCause(
  message,
  null,
  404,
  responseHeader,
  responseBody
)
