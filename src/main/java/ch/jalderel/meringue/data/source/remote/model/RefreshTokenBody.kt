/*
 * Gson request body sending the token under the JSON key refresh_token.
 */
package ch.jalderel.meringue.data.source.remote.model

import com.google.gson.annotations.SerializedName

data class RefreshTokenBody(
    @SerializedName("refresh_token") val refreshToken: String
)
