/*
 * Helpers for the Success/Error Result type: callback dispatch, chaining a transformation over
 * success, and side effects that run only on success. Error branches either pass through unchanged
 * or go to an optional error callback. Omitting onError means an Error is dropped silently.
 */
package ch.jalderel.meringue.common.extensions

import ch.jalderel.meringue.common.model.ErrorCause
import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success

fun <T> Result<T>.byCallbacks(
  onSuccess: (value: T) -> Unit,
  onError: ((cause: ErrorCause) -> Unit)? = null
) {
  // The is-check only sees Success<*>, so value is cast back to T unchecked; it holds as long as a
  // Success inside a Result<T> carries a T.
  @Suppress("UNCHECKED_CAST")
  when (this) {
    is Success<*> -> onSuccess(this.value as T)
    is Error -> onError?.invoke(this.errorCause)
  }
}

fun <T> Result<T>.byEmptyCallbacks(
  onSuccess: () -> Unit,
  onError: ((cause: ErrorCause) -> Unit)? = null
) {
  when (this) {
    is Success<*> -> onSuccess()
    is Error -> onError?.invoke(this.errorCause)
  }
}

/**
 * An Error passes through unchanged as a Result<P>, since it carries no T; only a Success is
 * handed to the transformation.
 */
inline fun <T, P> Result<T>.mapIfSuccess(transformation: (success: Success<T>) -> Result<P>): Result<P> =
  when (this) {
    is Success<*> -> {
      @Suppress("UNCHECKED_CAST")
      transformation(this as Success<T>)
    }
    is Error -> this
  }

/**
 * Returns null for an Error, which looks the same as an action that returns null.
 */
inline fun <T, P> Result<T>.letSuccess(action: (Success<T>) -> P): P? =
  when (this) {
    is Success<*> -> {
      @Suppress("UNCHECKED_CAST")
      action(this as Success<T>)
    }
    else -> null
  }

/**
 * Returns the receiver itself, so calls can be chained whether or not the action ran.
 */
inline fun <T> Result<T>.alsoIfSuccess(action: (Success<T>) -> Unit): Result<T> {
  if (this is Success<*>) {
    @Suppress("UNCHECKED_CAST")
    action(this as Success<T>)
  }

  return this
}
