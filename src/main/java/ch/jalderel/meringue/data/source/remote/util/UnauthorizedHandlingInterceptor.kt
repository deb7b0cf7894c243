package ch.jalderel.meringue.data.source.remote.util

import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.data.AuthSettingsManager
import ch.jalderel.meringue.data.model.AccessToken
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_APPID
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_APPKEY
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_AUTHORIZATION
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_UDID
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

internal class UnauthorizedHandlingInterceptor(
        private val authRepository: AuthRepository,
        private val settingsManager: AuthSettingsManager
) : Authenticator {
    private var deviceLoginPerformed = false
    private val isThirdPartyAuthAvailable get() = settingsManager.refreshToken != null
    private val isAutoDeviceAuthEnabled get() = settingsManager.autoDeviceLoginEnabled

    /**
     * OkHttp calls this on a 401 response. Returning null gives up and passes the 401 on. A stored
     * refresh token takes precedence over device login.
     */
    override fun authenticate(route: Route?, response: Response): Request? = when {
        isThirdPartyAuthAvailable -> withThirdPartyRefresh(response)
        isAutoDeviceAuthEnabled -> withDeviceLogin(response)
        else -> null
    }

    /**
     * Try to log in passively by just using device info from settings.
     */
    private fun withDeviceLogin(response: Response): Request? = when {
        // A 401 to the login itself, or to the retry (it has a prior response), ends it, while a
        // later request that gets a 401 logs in again.
        deviceLoginPerformed || response.priorResponse != null -> null
        else -> {
            // The login result is not checked, and it is tried once a request. The retry carries
            // device headers, and header() replaces existing values instead of appending them.
            deviceLoginPerformed = true
            authRepository.loginAnonymous()
            deviceLoginPerformed = false

            response.request.newBuilder()
                    .header(HEADER_UDID, settingsManager.udid)
                    .header(HEADER_APPKEY, settingsManager.apiKey)
                    .header(HEADER_APPID, settingsManager.appId)
                    .build()
        }
    }

    /**
     * Try to refresh access token for third party auth.
     */
    private fun withThirdPartyRefresh(response: Response): Request? = when {
        // the request carries the token with its "Bearer " prefix
        settingsManager.accessToken?.let { "Bearer $it" } !=
                response.request.header(HEADER_AUTHORIZATION) -> null
        else -> {
            ((authRepository.refreshAccessToken() as? Success<*>)?.value as AccessToken?)?.let {
                // Retry with the refreshed token. A failed refresh yields null, which ends
                // retrying.
                response.request.newBuilder()
                        .header(HEADER_AUTHORIZATION,
                                "Bearer ${it.token}")
                        .build()
            }
        }
    }
}
