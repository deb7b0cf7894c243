/*
 * Turns the shared Retrofit clients from NetworkProvider into typed API proxies through
 * Retrofit.create. The auth and push notification APIs use the auth client, which has the
 * third-party exclusion and no authenticator. Assets, locations and messages use the common client
 * with the 401 authenticator, which is why only those methods take an AuthRepository.
 */
package ch.jalderel.meringue.di

import ch.jalderel.meringue.data.SettingsManager
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.source.remote.api.AssetsRemoteApi
import ch.jalderel.meringue.data.source.remote.api.AuthRemoteApi
import ch.jalderel.meringue.data.source.remote.api.LocationsRemoteApi
import ch.jalderel.meringue.data.source.remote.api.MessagesRemoteApi
import ch.jalderel.meringue.data.source.remote.api.PushNotificationsRemoteApi

class RemoteApiProvider(private val networkProvider: NetworkProvider) {

  /**
   * Uses the networkProvider parameter, not the constructor property. Because both getters cache,
   * baseUrl only takes effect on the call that first builds the client.
   */
  fun getAuthApi(
    baseUrl: String,
    networkProvider: NetworkProvider,
    settingsManager: SettingsManager,
  ): AuthRemoteApi =
    networkProvider
      .getAuthRetrofit(
        baseUrl,
        settingsManager,
      )
      .create(AuthRemoteApi::class.java)

  fun getAssetsApi(
    baseUrl: String,
    settingsManager: SettingsManager,
    authRepository: AuthRepository,
  ): AssetsRemoteApi =
    networkProvider
      .getCommonRetrofit(
        baseUrl,
        settingsManager,
        authRepository,
      )
      .create(AssetsRemoteApi::class.java)

  fun getLocationApi(
    baseUrl: String,
    settingsManager: SettingsManager,
    authRepository: AuthRepository,
  ): LocationsRemoteApi =
    networkProvider
      .getCommonRetrofit(
        baseUrl,
        settingsManager,
        authRepository,
      )
      .create(LocationsRemoteApi::class.java)

  fun getMessagesApi(
    baseUrl: String,
    settingsManager: SettingsManager,
    authRepository: AuthRepository,
  ): MessagesRemoteApi =
    networkProvider
      .getCommonRetrofit(
        baseUrl,
        settingsManager,
        authRepository,
      )
      .create(MessagesRemoteApi::class.java)

  /**
   * Shares the auth client, so these calls never go through the 401 authenticator.
   */
  fun getPushNotificationsApi(
    baseUrl: String,
    settingsManager: SettingsManager,
  ): PushNotificationsRemoteApi =
    networkProvider
      .getAuthRetrofit(
        baseUrl,
        settingsManager,
      )
      .create(PushNotificationsRemoteApi::class.java)
}
