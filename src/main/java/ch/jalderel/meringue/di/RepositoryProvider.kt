/*
 * Wires each repository to its remote API, the database's DAOs and the shared last-update data
 * source. It then wraps the asset, auth, location and messages repositories in Live variants, each
 * given its base repository and, except for auth, the matching DAO. Properties initialize top to
 * bottom, so authRepository comes first. The common client's authenticator needs authRepository,
 * while authRepository's own API comes from the auth client, which does not need it, so no cycle
 * arises. The constructor is private and is handed to the SingletonHolder companion.
 */
package ch.jalderel.meringue.di

import ch.jalderel.meringue.data.AuthSettingsManager
import ch.jalderel.meringue.data.repository.AssetRepository
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.repository.LocationRepository
import ch.jalderel.meringue.data.repository.MessagesRepository
import ch.jalderel.meringue.data.repository.PushNotificationsRepository
import ch.jalderel.meringue.data.repository.implementation.AssetRepositoryImpl
import ch.jalderel.meringue.data.repository.implementation.AuthRepositoryImpl
import ch.jalderel.meringue.data.repository.implementation.LocationRepositoryImpl
import ch.jalderel.meringue.data.repository.implementation.MessagesRepositoryImpl
import ch.jalderel.meringue.data.repository.implementation.PushNotificationsRepositoryImpl
import ch.jalderel.meringue.data.repository.live.AssetRepositoryLive
import ch.jalderel.meringue.data.repository.live.AuthRepositoryLive
import ch.jalderel.meringue.data.repository.live.LocationRepositoryLive
import ch.jalderel.meringue.data.repository.live.MessagesRepositoryLive
import ch.jalderel.meringue.data.repository.live.implementation.AssetRepositoryLiveImpl
import ch.jalderel.meringue.data.repository.live.implementation.AuthRepositoryLiveImpl
import ch.jalderel.meringue.data.repository.live.implementation.LocationRepositoryLiveImpl
import ch.jalderel.meringue.data.repository.live.implementation.MessageRepositoryLiveImpl
import ch.jalderel.meringue.di.model.RepositoryProviderParams
import ch.jalderel.meringue.util.SingletonHolder

/**
 * Creates and holds the app's repositories; obtained as a singleton through the companion.
 */
class RepositoryProvider
  private constructor(
    parameters: RepositoryProviderParams,
  ) {
    // The settings cast throws ClassCastException unless the supplied SettingsManager is also an
    // AuthSettingsManager. The same object is passed uncast to the API provider.
    val authRepository: AuthRepository =
      AuthRepositoryImpl(
        parameters.remoteApiProvider.getAuthApi(
          baseUrl = parameters.baseUrl,
          networkProvider = parameters.networkProvider,
          settingsManager = parameters.settingsManager,
        ),
        parameters.settingsManager as AuthSettingsManager,
        parameters.lastUpdateDataSource,
        parameters.database,
      )

    // This authRepository reaches the common client's authenticator only if this is the first call
    // that builds that client. The location and messages APIs then reuse the same client.
    val assetRepository: AssetRepository =
      AssetRepositoryImpl(
        parameters.remoteApiProvider.getAssetsApi(
          baseUrl = parameters.baseUrl,
          settingsManager = parameters.settingsManager,
          authRepository = authRepository,
        ),
        parameters.database.assetDao(),
        parameters.lastUpdateDataSource,
      )

    val locationRepository: LocationRepository =
      LocationRepositoryImpl(
        parameters.remoteApiProvider.getLocationApi(
          baseUrl = parameters.baseUrl,
          settingsManager = parameters.settingsManager,
          authRepository = authRepository,
        ),
        parameters.database.locationDao(),
      )

    val messagesRepository: MessagesRepository =
      MessagesRepositoryImpl(
        parameters.remoteApiProvider.getMessagesApi(
          baseUrl = parameters.baseUrl,
          settingsManager = parameters.settingsManager,
          authRepository = authRepository,
        ),
        parameters.database.messageDao(),
        parameters.lastUpdateDataSource,
      )

    // Uses the auth client, so it takes no AuthRepository. It also receives the settings manager
    // and firebaseHelper directly.
    val pushNotificationsRepository: PushNotificationsRepository =
      PushNotificationsRepositoryImpl(
        parameters.remoteApiProvider.getPushNotificationsApi(
          baseUrl = parameters.baseUrl,
          settingsManager = parameters.settingsManager,
        ),
        parameters.settingsManager,
        parameters.firebaseHelper,
      )

    // Each Live repository wraps a repository built above it, so these declarations must stay
    // after their base repositories.
    val assetRepositoryLive: AssetRepositoryLive =
      AssetRepositoryLiveImpl(
        assetRepository,
        parameters.database.assetDao(),
      )

    val authRepositoryLive: AuthRepositoryLive = AuthRepositoryLiveImpl(authRepository)

    val locationRepositoryLive: LocationRepositoryLive =
      LocationRepositoryLiveImpl(
        locationRepository,
        parameters.database.locationDao(),
      )

    val messageRepositoryLive: MessagesRepositoryLive =
      MessageRepositoryLiveImpl(
        messagesRepository,
        parameters.database.messageDao(),
      )

    // The companion hands the private constructor reference to SingletonHolder, which is the only
    // route shown for creating an instance.
    companion object : SingletonHolder<RepositoryProvider, RepositoryProviderParams>(::RepositoryProvider)
  }
