/*
 * Keeps the device push token in the settings and sends it to the server through the remote API.
 * getPushToken reads the cached value and falls back to Firebase. setPushToken saves a new token
 * and uploads it only when automatic device login is enabled. sendPushTokenToServer uploads
 * whatever getPushToken returns. Each method first checks that it is off the main thread.
 */
package ch.jalderel.meringue.data.repository.implementation

import androidx.annotation.WorkerThread

import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.ErrorUnknown
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.data.SettingsManager
import ch.jalderel.meringue.data.repository.PushNotificationsRepository
import ch.jalderel.meringue.data.source.remote.api.PushNotificationsRemoteApi
import ch.jalderel.meringue.data.source.remote.extensions.executeDefault
import ch.jalderel.meringue.data.source.remote.model.PushTokenUpdateBody
import ch.jalderel.meringue.firebase.FirebaseHelper
import ch.jalderel.meringue.util.checkNotOnMainThread

class PushNotificationsRepositoryImpl(
    private val remoteApi: PushNotificationsRemoteApi,
    private val settingsManager: SettingsManager,
    private val firebaseHelper: FirebaseHelper
) : PushNotificationsRepository {

    @WorkerThread
    private fun updatePushToken(pushToken: String): Result<Unit> {
        checkNotOnMainThread()
        // Wraps the token in the request body and lets executeDefault turn the call into a Result.
        return remoteApi.updatePushToken(PushTokenUpdateBody(pushToken)).executeDefault()
    }

    @WorkerThread
    override fun getPushToken(): String? {
        checkNotOnMainThread()
        // Fall back to the Firebase token and cache it in the settings
        return settingsManager.pushToken ?: firebaseHelper.getPushToken().also {
            // A null from Firebase is written to the settings as well.
            settingsManager.pushToken = it
        }
    }

    @WorkerThread
    override fun setPushToken(token: String): Result<Unit> {
        checkNotOnMainThread()
        // The token is saved even when it is not uploaded, so a later sendPushTokenToServer can
        // still send it.
        settingsManager.pushToken = token
        return if (settingsManager.autoDeviceLoginEnabled) {
            updatePushToken(token)
        } else {
            Success(Unit)
        }
    }

    override fun sendPushTokenToServer(): Result<Unit> {
        checkNotOnMainThread()
        return getPushToken()?.let {
            updatePushToken(it)
        } ?: run {
            Error(ErrorUnknown("Firebase token was null"))
        }
    }
}
