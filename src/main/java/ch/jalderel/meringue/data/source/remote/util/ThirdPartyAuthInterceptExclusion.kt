package ch.jalderel.meringue.data.source.remote.util

import ch.jalderel.meringue.data.SettingsManager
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
                "service/{id}/auth".replace("{id}", "$it", false)
    } ?: false

    /**
     * Builds from the original request, so the auth call never receives the Authorization header.
     */
    override fun processor(chain: Interceptor.Chain): Request.Builder = chain.request().newBuilder()
            .addHeader("UDID", settingsManager.udid)
            .addHeader("APPKEY", settingsManager.apiKey)
            .addHeader("APPID", settingsManager.appId)
}
