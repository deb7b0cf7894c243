/*
 * Implements authentication against the remote auth API and keeps tokens in the settings manager.
 * Both login paths call the server and then reset the stored last-update dates, whether or not the
 * call succeeded. refreshAccessToken exchanges the saved refresh token for a new access token and
 * saves it. logout clears the local database and auth data before it notifies the server. Every
 * method calls checkNotOnMainThread first.
 */
package ch.jalderel.meringue.data.repository.implementation

import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.ErrorUnknown
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.data.AuthSettingsManager
import ch.jalderel.meringue.data.model.AccessToken
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.source.local.LastUpdateDataSource
import ch.jalderel.meringue.data.source.local.MeringueDatabase
import ch.jalderel.meringue.data.source.remote.api.AuthRemoteApi
import ch.jalderel.meringue.data.source.remote.extensions.execute
import ch.jalderel.meringue.data.source.remote.extensions.executeDefault
import ch.jalderel.meringue.data.source.remote.model.PushTokenUpdateBody
import ch.jalderel.meringue.data.source.remote.model.RefreshTokenBody
import ch.jalderel.meringue.util.checkNotOnMainThread
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Media type for the raw JSON body in login. The token object string is sent as it is, not
 * serialized again.
 */
private const val CONTENT_TYPE = "application/json; charset=utf-8"

internal class AuthRepositoryImpl(
    private val remoteApi: AuthRemoteApi,
    private val settingsManager: AuthSettingsManager,
    private val lastUpdateDataSource: LastUpdateDataSource,
    private val database: MeringueDatabase
) : AuthRepository {

    override fun login(meringueTokenObject: String): Result<Unit> {
        checkNotOnMainThread()
        // A missing service id throws IllegalStateException instead of returning an Error, so
        // callers get an exception for a configuration problem.
        val serviceId = settingsManager.serviceId ?: throw IllegalStateException("In order to authenticate please provide meringue_service_id in manifest's metadata")

        // The success lambda saves a non-null token and maps a null body to ErrorUnknown. The
        // error lambda keeps only the cause and ignores the other two values.
        val result = remoteApi.authenticate(
            serviceId,
            meringueTokenObject.toRequestBody(CONTENT_TYPE.toMediaType())
        ).execute(
            { accessToken ->
                if (accessToken != null) {
                    settingsManager.saveToken(accessToken)
                    Success(Unit)
                } else Error(ErrorUnknown("Access token was null"))
            },
            { errorCause, _, _ -> Error(errorCause) }
        )
        // The reset runs after the call whatever its result, so a failed login also clears the
        // last-update dates.
        lastUpdateDataSource.resetLastUpdates()
        return result
    }

    override fun loginAnonymous(pushToken: String?): Result<Unit> {
        checkNotOnMainThread()
        // A null push token is sent as an empty string inside PushTokenUpdateBody.
        val result: Result<Unit> = remoteApi.loginAnonymously(pushTokenUpdateBody = PushTokenUpdateBody(pushToken ?: "")).executeDefault()
        lastUpdateDataSource.resetLastUpdates()
        return result
    }

    override fun refreshAccessToken(): Result<AccessToken> {
        checkNotOnMainThread()
        // Without a saved refresh token this returns an Error and makes no network call.
        val refreshToken = settingsManager.refreshToken ?: return Error(ErrorUnknown("Missing refresh token"))
        val result = remoteApi.refreshAccessToken(RefreshTokenBody(refreshToken)).executeDefault()
        if (result is Success) {
            // The token is saved only when the call succeeded and the body is non-null. A Success
            // with a null value is still returned as it is.
            result.value?.let { settingsManager.saveToken(it) }
        }
        return result
    }

    override fun logout(): Result<Unit> {
        checkNotOnMainThread()
        // The local tables and auth data are cleared before the remote call, so they are gone even
        // when the server logout returns an Error.
        database.clearAllTables()
        settingsManager.clearAuthData()
        return remoteApi.logOut().executeDefault()
    }
}
