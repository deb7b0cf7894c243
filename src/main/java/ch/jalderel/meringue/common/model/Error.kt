/*
 * The failure case of Result, holding its cause.
 */
package ch.jalderel.meringue.common.model

/**
 * Being typed Result<Nothing>, one Error can be returned wherever a Result<T> is expected.
 */
class Error(val errorCause: ErrorCause): Result<Nothing>()
