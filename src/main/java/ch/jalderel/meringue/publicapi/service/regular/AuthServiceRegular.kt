/*
 * Callback version of authentication: every method takes optional onSuccess and onError callbacks
 * that default to null, so callers may omit them, and failures arrive as an ErrorCause.
 */
package ch.jalderel.meringue.publicapi.service.regular

import ch.jalderel.meringue.common.model.ErrorCause

interface AuthServiceRegular {
    fun login(
        meringueTokenObject: String,
        onSuccess: (() -> Unit)? = null,
        onError: ((ErrorCause) -> Unit)? = null
    )

    /**
     * Overload taking the token object as raw bytes rather than a String.
     */
    fun login(
        meringueTokenObject: ByteArray,
        onSuccess: (() -> Unit)? = null,
        onError: ((ErrorCause) -> Unit)? = null
    )

    fun loginAnonymously(
        onSuccess: (() -> Unit)? = null,
        onError: ((ErrorCause) -> Unit)? = null
    )

    fun logout(
        onSuccess: (() -> Unit)? = null,
        onError: ((ErrorCause) -> Unit)? = null
    )
}
