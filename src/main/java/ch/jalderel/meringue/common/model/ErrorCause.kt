/*
 * Base of all failure causes; being a Throwable, it can be thrown or chained.
 */
package ch.jalderel.meringue.common.model

abstract class ErrorCause(
  message: String = "",
  error: Throwable?
): Throwable(message, error)
