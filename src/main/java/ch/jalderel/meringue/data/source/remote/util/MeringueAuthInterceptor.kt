package ch.jalderel.meringue.data.source.remote.util

import android.os.Build
import ch.jalderel.meringue.data.SettingsManager
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_APPID
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_APPKEY
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_AUTHORIZATION
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_UDID
import ch.jalderel.meringue.data.source.remote.extensions.HEADER_USER_AGENT
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Helper class to authenticate against MeringueServer. Adds required header to all requests except
 * from those listed in [interceptExclusion]. Those requests are delegated to
 * [InterceptExclusion.processor].
 *
 * @param settingsManager A SettingsManager instance.
 * @param interceptExclusion A class implementing [InterceptExclusion] that exclude certain
 *         requests from the "normal" treatment.
 */
class MeringueAuthInterceptor(
        private val settingsManager: SettingsManager,
        private val interceptExclusion: InterceptExclusion? = null
) : Interceptor {
    /**
     * The User-Agent header is added after either branch, so excluded requests carry it too.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // check if match interceptExclusion and return predefined header
        return (interceptExclusion?.let {
            // With no exclusion, or when its predicate is false, the default headers are applied.
            when (it.predicate(chain)) {
                true -> interceptExclusion.processor(chain)
                false -> interceptByDefault(chain)
            }
        } ?: interceptByDefault(chain))
                .apply {
                    // attach user agent
                    addHeader(
                            HEADER_USER_AGENT,
                            "${settingsManager.appName} v.1 / Meringue v.1 " +
                                    "(Android ${Build.VERSION.RELEASE}; " +
                                    "lang: ${Locale.getDefault().language})"
                    )
                }.let { chain.proceed(it.build()) }
    }

    private fun interceptByDefault(chain: Interceptor.Chain) = chain.request().newBuilder()
            .apply {
                // A stored access token takes precedence. Without one, the request identifies
                // itself with device and app credentials instead of a bearer token.
                when (settingsManager.accessToken) {
                    null -> {
                        addHeader(HEADER_UDID, settingsManager.udid)
                        addHeader(HEADER_APPKEY, settingsManager.apiKey)
                        addHeader(HEADER_APPID, settingsManager.appId)
                    }
                    else ->
                        addHeader(HEADER_AUTHORIZATION,
                                "Bearer ${settingsManager.accessToken}")
                }
            }

}
