/*
 * A sealed hierarchy of outcomes; out T makes it covariant.
 */
package ch.jalderel.meringue.common.model

sealed class Result<out T>
