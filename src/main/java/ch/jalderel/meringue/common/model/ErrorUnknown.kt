/*
 * Wraps a catch-all error message with an optional underlying throwable.
 */
package ch.jalderel.meringue.common.model

class ErrorUnknown(message: String, error: Throwable? = null) :
    ErrorCause(message, error)
