package ch.jalderel.meringue.data.source.remote.util

import ch.jalderel.meringue.data.SettingsManager
import ch.jalderel.meringue.data.source.remote.api.THIRD_PARTY_AUTHENTICATE_URL
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_APPID
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_APPKEY
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_UDID
import okhttp3.Interceptor
import okhttp3.Request

/**
 * Exclude authentication for the third party auth path.
 * @param baseUrl MeringueServer's base url. Cut off from full url to perform proper checks.
 * @param settingsManager A instance of [SettingsManager].
 */
internal class ThirdPartyAuthInterceptExclusion(
        private val baseUrl: String,
        private val settingsManager: SettingsManager
) : InterceptExclusion {
    /**
     *  only exclude if a ServiceId is set.
     *  remove MeringueBaseUrl from whole request url
     */
    override fun predicate(chain: Interceptor.Chain): Boolean = settingsManager.serviceId?.let {
        // Requires an exact match. With serviceId 42, the url after baseUrl must be exactly
        // service/42/auth, so a query string or trailing slash prevents it. Without a serviceId
        // this is always false.
        chain.request().url.toString().substringAfter(baseUrl) ==
                THIRD_PARTY_AUTHENTICATE_URL.replace("{id}", "$it", false)
    } ?: false

    /**
     * Builds from the original request, so the auth call never receives the Authorization header.
     */
    override fun processor(chain: Interceptor.Chain): Request.Builder = chain.request().newBuilder()
            .addHeader(HEADER_UDID, settingsManager.udid)
            .addHeader(HEADER_APPKEY, settingsManager.apiKey)
            .addHeader(HEADER_APPID, settingsManager.appId)
}
