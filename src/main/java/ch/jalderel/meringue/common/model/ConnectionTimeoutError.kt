/*
 * A network timeout failure that carries a message and an optional underlying throwable.
 */
package ch.jalderel.meringue.common.model

class ConnectionTimeoutError(
  message: String,
  error: Throwable? = null
): NetworkErrorCause(message, error)
