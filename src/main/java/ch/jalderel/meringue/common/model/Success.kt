/*
 * Wraps a successful value, so a Success<String> can serve as a Result<Any>.
 */
package ch.jalderel.meringue.common.model

data class Success<out T>(val value: T) : Result<T>()
