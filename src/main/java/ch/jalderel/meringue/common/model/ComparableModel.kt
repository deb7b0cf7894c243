/*
 * Separates an item's identity check from its full-content comparison.
 */
package ch.jalderel.meringue.common.model

/**
 * Implementors compare against another instance of the same type T.
 */
interface ComparableModel<T> {
  fun isItemTheSame(item: T): Boolean
  fun isContentTheSame(item: T): Boolean
}
