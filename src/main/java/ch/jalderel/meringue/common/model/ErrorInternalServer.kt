/*
 * An HTTP 500 failure keeping headers and body; its message has no default.
 */
package ch.jalderel.meringue.common.model

class ErrorInternalServer(
  message: String,
  responseHeader: Map<String, List<String>>,
  responseBody: String?
): NetworkErrorCause(
  message,
  null,
  500,
  responseHeader,
  responseBody
)
