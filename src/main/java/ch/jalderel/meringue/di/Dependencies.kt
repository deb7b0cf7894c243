/*
 * A process-wide service locator that builds its object graph once in init and then hands out
 * services and repositories through its public properties. The database and a network provider
 * feed a remote API provider, a settings manager and a Firebase helper, and all of these are
 * bundled into RepositoryProviderParams for RepositoryProvider, which ServiceProvider then wraps.
 * init must run before any public property is read, because the lazy getters and lateinit fields
 * throw when they are read too early.
 */
package ch.jalderel.meringue.di

import android.content.Context

import ch.jalderel.meringue.data.SettingsManager
import ch.jalderel.meringue.data.repository.AuthRepository
import ch.jalderel.meringue.data.repository.PushNotificationsRepository
import ch.jalderel.meringue.data.source.local.LastUpdateDataSource
import ch.jalderel.meringue.data.source.local.MeringueDatabase
import ch.jalderel.meringue.di.model.RepositoryProviderParams
import ch.jalderel.meringue.firebase.FirebaseHelper
import ch.jalderel.meringue.publicapi.service.live.MeringueServiceLive
import ch.jalderel.meringue.publicapi.service.regular.MeringueServiceRegular
import ch.jalderel.meringue.publicapi.service.suspend.MeringueServiceSuspend
import ch.jalderel.meringue.publicapi.service.sync.MeringueServiceSync

import com.google.firebase.iid.FirebaseInstanceId

object Dependencies {

    /**
     * Volatile makes the unlocked read at the top of init see the write that another thread made
     * inside the lock.
     */
    @Volatile
    private var initialized: Boolean = false

    private lateinit var networkProvider: NetworkProvider
    private lateinit var remoteProvider: RemoteApiProvider
    private lateinit var repositoryProvider: RepositoryProvider
    private lateinit var serviceProvider: ServiceProvider
    private lateinit var commonProvider: CommonProvider
    private lateinit var database: MeringueDatabase

    /**
     * Resolved on first read and cached afterwards; a read before init throws because
     * serviceProvider is still unassigned.
     */
    val regularService: MeringueServiceRegular by lazy { serviceProvider.meringueRegularService }
    val syncService: MeringueServiceSync by lazy { serviceProvider.meringueSyncService }
    val liveService: MeringueServiceLive by lazy { serviceProvider.meringueLiveService }
    val suspendService: MeringueServiceSuspend by lazy { serviceProvider.meringueSuspendService }
    /**
     * Assigned directly in initProviders rather than lazily, so it can be read right after init.
     */
    lateinit var firebaseHelper: FirebaseHelper
    lateinit var settingsManager: SettingsManager
    val pushNotificationsRepository: PushNotificationsRepository by lazy { repositoryProvider.pushNotificationsRepository }
    val authRepository: AuthRepository by lazy { repositoryProvider.authRepository }

    fun init(
        baseUrl: String,
        context: Context,
        apiKey: String,
        appId: String,
        serviceId: String,
        autoDeviceLoginEnabled: Boolean,
        udid: String?,
        appName: String
    ) {
        // Double-checked so providers are created only once across threads
        if (initialized) return
        // The second check is needed because another thread may have finished initialising between
        // the first check and taking the lock.
        synchronized(this) {
            if (!initialized) {
                initProviders(baseUrl, context, apiKey, appId, serviceId, autoDeviceLoginEnabled, udid, appName)
                // Set only after initProviders returns, so if it throws, a later init call retries
                // and rebuilds every provider.
                initialized = true
            }
        }
    }

    private fun initProviders(
        baseUrl: String,
        context: Context,
        apiKey: String,
        appId: String,
        serviceId: String,
        autoDeviceLoginEnabled: Boolean,
        udid: String?,
        appName: String
    ) {
        // The application context is passed so these long-lived objects hold the process-wide
        // context rather than the caller's.
        database = MeringueDatabase.getInstance(context.applicationContext)
        commonProvider = CommonProvider()
        networkProvider = NetworkProvider()
        remoteProvider = RemoteApiProvider(networkProvider)
        settingsManager = commonProvider.getMeringueSettingsManager(
            context.applicationContext,
            apiKey,
            appId,
            serviceId,
            autoDeviceLoginEnabled,
            udid,
            appName
        )
        firebaseHelper = commonProvider.getFirebaseHelper(FirebaseInstanceId.getInstance())
        // Needs settingsManager, firebaseHelper and database to be assigned already, because they
        // are passed into the params here.
        repositoryProvider = RepositoryProvider.getInstance(
            RepositoryProviderParams(
                baseUrl,
                context.applicationContext,
                remoteProvider,
                networkProvider,
                settingsManager,
                database,
                firebaseHelper,
                LastUpdateDataSource(database.lastUpdateDao())
            )
        )
        // Built last because it needs the finished repositoryProvider.
        serviceProvider = ServiceProvider(repositoryProvider)
    }
}
