/*
 * Retrofit interface for authentication: obtaining an access token from a service, refreshing it,
 * logging the device out and registering it anonymously with a push token.
 */
package ch.jalderel.meringue.data.source.remote.api

import ch.jalderel.meringue.data.model.AccessToken
import ch.jalderel.meringue.data.source.remote.model.PushTokenUpdateBody
import ch.jalderel.meringue.data.source.remote.model.RefreshTokenBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Public, unlike the other paths here, so code outside this file can refer to it.
 */
const val THIRD_PARTY_AUTHENTICATE_URL = "service/{id}/auth"
private const val REFRESH_TOKEN_URL = "user/token/refresh"
private const val LOGOUT_URL = "device/logout"
private const val LOGIN_ANONYMOUSLY = "device/android"

interface AuthRemoteApi {

    /**
     * The serviceId fills {id}; the raw RequestBody is sent exactly as built by the caller.
     */
    @POST(THIRD_PARTY_AUTHENTICATE_URL)
    fun authenticate(
            @Path("id") serviceId: String,
            @Body meringueTokenObject: RequestBody
    ): Call<AccessToken>

    /**
     * Exchanges the body's refresh data for a new AccessToken.
     */
    @POST(REFRESH_TOKEN_URL)
    fun refreshAccessToken(
            @Body refreshTokenBody: RefreshTokenBody
    ): Call<AccessToken>

    @POST(LOGOUT_URL)
    fun logOut(): Call<Unit>

    /**
     * Uses PUT on device/android, the same path that PushNotificationsRemoteApi calls with PATCH.
     */
    @PUT(LOGIN_ANONYMOUSLY)
    fun loginAnonymously(
            @Body pushTokenUpdateBody: PushTokenUpdateBody
    ): Call<Unit>
}
