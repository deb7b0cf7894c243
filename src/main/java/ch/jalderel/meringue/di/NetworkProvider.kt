/*
 * Builds and caches the two Retrofit clients the app uses for its backend, and both parse JSON
 * with the same Gson setup. getCommonRetrofit adds MeringueAuthInterceptor with no exclusion, plus
 * UnauthorizedHandlingInterceptor as the OkHttp authenticator. getAuthRetrofit adds the
 * interceptor with a ThirdPartyAuthInterceptExclusion and no authenticator. Both getters use
 * double-checked locking on this provider, so each client is built at most once, and arguments
 * passed after that first build are ignored.
 */
package ch.jalderel.meringue.di

import ch.jalderel.meringue.common.model.MessageStatus
import ch.jalderel.meringue.data.AuthSettingsManager
import ch.jalderel.meringue.data.SettingsManager
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.source.remote.util.DateDeserializer
import ch.jalderel.meringue.data.source.remote.util.InterceptExclusion
import ch.jalderel.meringue.data.source.remote.util.MeringueAuthInterceptor
import ch.jalderel.meringue.data.source.remote.util.MessageStatusDeserializer
import ch.jalderel.meringue.data.source.remote.util.ThirdPartyAuthInterceptExclusion
import ch.jalderel.meringue.data.source.remote.util.UnauthorizedHandlingInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date

/**
 * Used both as Gson's date format and by DateDeserializer, so the two agree on one pattern.
 */
internal const val DATE_TIME_FORMAT: String = "yyyy-MM-dd HH:mm:ss"

/**
 * Provides lazily created, shared Retrofit instances for the remote API.
 */
class NetworkProvider {
  /**
   * Volatile lets the unlocked first read see an instance that another thread has fully published
   * inside the synchronized block.
   */
  @Volatile private var retrofitCommonInstance: Retrofit? = null

  @Volatile private var retrofitAuthInstance: Retrofit? = null

  fun getCommonRetrofit(
    baseUrl: String,
    settingsManager: SettingsManager,
    authRepository: AuthRepository,
  ): Retrofit =
    retrofitCommonInstance
      ?: synchronized(this) {
        // Checked again under the lock because another thread may have built the client between
        // the unlocked read and entering synchronized.
        retrofitCommonInstance
          ?: buildRetrofit(
            baseUrl = baseUrl,
            interceptors = listOf(getMeringueAuthenticationInterceptor(settingsManager)),
            authenticator = getAuthenticator(authRepository, settingsManager),
          ).also { retrofitCommonInstance = it }
      }

  /**
   * Uses the same lock as getCommonRetrofit but sets no authenticator, so a 401 on this client
   * goes straight back to the caller.
   */
  fun getAuthRetrofit(
    baseUrl: String,
    settingsManager: SettingsManager,
  ): Retrofit =
    retrofitAuthInstance
      ?: synchronized(this) {
        retrofitAuthInstance
          ?: buildRetrofit(
            baseUrl = baseUrl,
            interceptors =
              listOf(
                getMeringueAuthenticationInterceptor(
                  settingsManager,
                  getThirdPartyAuthInterceptorExclusion(baseUrl, settingsManager),
                ),
              ),
          ).also { retrofitAuthInstance = it }
      }

  /**
   * Builds a Retrofit instance for the given base URL, ensuring it ends with a slash.
   */
  private fun buildRetrofit(
    baseUrl: String,
    interceptors: List<Interceptor>? = null,
    authenticator: Authenticator? = null,
  ): Retrofit {
    // Retrofit rejects a base URL whose path does not end in '/', so api/v1 becomes api/v1/. An
    // empty string makes last() throw NoSuchElementException.
    val url = if (baseUrl.last() == '/') baseUrl else "$baseUrl/"
    val builder = OkHttpClient.Builder()

    with(builder) {
      // Interceptors are added as application interceptors in list order. OkHttp calls the
      // authenticator on a 401 response so it can return a retried request or give up.
      interceptors?.forEach { addInterceptor(it) }
      authenticator?.let { authenticator(it) }
    }

    val httpClient = builder.build()

    return Retrofit.Builder()
      .baseUrl(url)
      .addConverterFactory(GsonConverterFactory.create(getGson()))
      .client(httpClient)
      .build()
  }

  private fun getLoggingInterceptor(): Interceptor =
    HttpLoggingInterceptor().apply {
      level = HttpLoggingInterceptor.Level.BODY
    }

  private fun getMeringueAuthenticationInterceptor(
    settingsManager: SettingsManager,
    interceptExclusion: InterceptExclusion? = null,
  ): Interceptor = MeringueAuthInterceptor(settingsManager, interceptExclusion)

  private fun getThirdPartyAuthInterceptorExclusion(
    baseUrl: String,
    settingsManager: SettingsManager,
  ): InterceptExclusion = ThirdPartyAuthInterceptExclusion(baseUrl, settingsManager)

  /**
   * The cast throws ClassCastException unless the given SettingsManager is also an
   * AuthSettingsManager.
   */
  private fun getAuthenticator(
    authRepository: AuthRepository,
    settingsManager: SettingsManager,
  ): Authenticator =
    UnauthorizedHandlingInterceptor(
      authRepository,
      settingsManager as AuthSettingsManager,
    )

  /**
   * Registers deserializers for MessageStatus and Date on top of the fixed date format.
   */
  private fun getGson(): Gson =
    GsonBuilder()
      .setDateFormat(DATE_TIME_FORMAT)
      .registerTypeAdapter(
        MessageStatus::class.java,
        MessageStatusDeserializer(),
      )
      .registerTypeAdapter(
        Date::class.java,
        DateDeserializer(DATE_TIME_FORMAT),
      )
      .create()
}
