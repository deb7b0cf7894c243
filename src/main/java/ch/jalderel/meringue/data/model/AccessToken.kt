/*
 * Holds an access and refresh token pair that Gson maps from JSON.
 */
package ch.jalderel.meringue.data.model

import com.google.gson.annotations.SerializedName

data class AccessToken(
    @SerializedName(value = "token")
    val token: String,
    @SerializedName(value = "refresh_token")
    val refreshToken: String
)
