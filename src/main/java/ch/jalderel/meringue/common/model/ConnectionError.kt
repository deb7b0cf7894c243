/*
 * A network failure that carries only a message and an optional underlying throwable.
 */
package ch.jalderel.meringue.common.model

class ConnectionError(
  message: String,
  error: Throwable? = null
): NetworkErrorCause(message, error)
