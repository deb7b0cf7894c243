/*
 * Retrofit interface that sends the device's push token to the server.
 */
package ch.jalderel.meringue.data.source.remote.api

import ch.jalderel.meringue.data.source.remote.model.PushTokenUpdateBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PATCH

private const val UPDATE_PUSH_TOKEN_URL = "device/android"

interface PushNotificationsRemoteApi {

    /**
     * PATCH to device/android; loginAnonymously in AuthRemoteApi sends PUT to the same path.
     */
    @PATCH(UPDATE_PUSH_TOKEN_URL)
    fun updatePushToken(@Body pushTokenUpdateBody: PushTokenUpdateBody): Call<Unit>
}
