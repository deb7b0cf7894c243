/*
 * Builds the app's public service facades from the repositories a RepositoryProvider exposes, in
 * four flavors: regular, sync, live and suspend. Each public meringue service property assembles
 * one composite implementation from the four private per-domain services of the same flavor
 * (message, asset, location, auth), and each of those wraps one or two repositories. Every
 * property is a getter with no backing field, so each read constructs fresh service objects and
 * nothing is cached or shared between reads.
 */
package ch.jalderel.meringue.di

import ch.jalderel.meringue.data.service.live.AssetServiceLiveImpl
import ch.jalderel.meringue.data.service.live.AuthServiceLiveImpl
import ch.jalderel.meringue.data.service.live.LocationServiceLiveImpl
import ch.jalderel.meringue.data.service.live.MeringueServiceLiveImpl
import ch.jalderel.meringue.data.service.live.MessageServiceLiveImpl
import ch.jalderel.meringue.data.service.regular.AssetServiceRegularImpl
import ch.jalderel.meringue.data.service.regular.AuthServiceRegularImpl
import ch.jalderel.meringue.data.service.regular.LocationServiceRegularImpl
import ch.jalderel.meringue.data.service.regular.MeringueServiceRegularImpl
import ch.jalderel.meringue.data.service.regular.MessageServiceRegularImpl
import ch.jalderel.meringue.data.service.suspend.AssetServiceSuspendImpl
import ch.jalderel.meringue.data.service.suspend.AuthServiceSuspendImpl
import ch.jalderel.meringue.data.service.suspend.LocationServiceSuspendImpl
import ch.jalderel.meringue.data.service.suspend.MeringueServiceSuspendImpl
import ch.jalderel.meringue.data.service.suspend.MessageServiceSuspendImpl
import ch.jalderel.meringue.data.service.sync.AssetServiceSyncImpl
import ch.jalderel.meringue.data.service.sync.AuthServiceSyncImpl
import ch.jalderel.meringue.data.service.sync.LocationServiceSyncImpl
import ch.jalderel.meringue.data.service.sync.MeringueServiceSyncImpl
import ch.jalderel.meringue.data.service.sync.MessagesServiceSyncImpl
import ch.jalderel.meringue.publicapi.service.live.AssetServiceLive
import ch.jalderel.meringue.publicapi.service.live.AuthServiceLive
import ch.jalderel.meringue.publicapi.service.live.LocationServiceLive
import ch.jalderel.meringue.publicapi.service.live.MeringueServiceLive
import ch.jalderel.meringue.publicapi.service.live.MessageServiceLive
import ch.jalderel.meringue.publicapi.service.regular.AssetServiceRegular
import ch.jalderel.meringue.publicapi.service.regular.AuthServiceRegular
import ch.jalderel.meringue.publicapi.service.regular.LocationServiceRegular
import ch.jalderel.meringue.publicapi.service.regular.MeringueServiceRegular
import ch.jalderel.meringue.publicapi.service.regular.MessageServiceRegular
import ch.jalderel.meringue.publicapi.service.suspend.AssetServiceSuspend
import ch.jalderel.meringue.publicapi.service.suspend.AuthServiceSuspend
import ch.jalderel.meringue.publicapi.service.suspend.LocationServiceSuspend
import ch.jalderel.meringue.publicapi.service.suspend.MeringueServiceSuspend
import ch.jalderel.meringue.publicapi.service.suspend.MessageServiceSuspend
import ch.jalderel.meringue.publicapi.service.sync.AssetServiceSync
import ch.jalderel.meringue.publicapi.service.sync.AuthServiceSync
import ch.jalderel.meringue.publicapi.service.sync.LocationServiceSync
import ch.jalderel.meringue.publicapi.service.sync.MeringueServiceSync
import ch.jalderel.meringue.publicapi.service.sync.MessageServiceSync

/**
 * Only the repository provider is stored; services are never kept, so a caller that needs one
 * stable instance must hold on to the object it receives.
 */
class ServiceProvider(private val repositoryProvider: RepositoryProvider) {

    /**
     * Arguments go in message, asset, location, auth order, the same order used for all four
     * composite services; two reads of this property return two distinct
     * MeringueServiceRegularImpl objects.
     */
    val meringueRegularService: MeringueServiceRegular
        get() = MeringueServiceRegularImpl(messageServiceRegular,
                assetServiceRegular,
                locationServiceRegular,
                authServiceRegular)

    val meringueSyncService: MeringueServiceSync
        get() = MeringueServiceSyncImpl(messageServiceSync,
                assetServiceSync,
                locationServiceSync,
                authServiceSync)

    /**
     * Unlike the other three flavors, the live composite is built from services over the
     * repositoryProvider accessors whose names end in Live.
     */
    val meringueLiveService: MeringueServiceLive
        get() = MeringueServiceLiveImpl(messageServiceLive,
                assetServiceLive,
                locationServiceLive,
                authServiceLive)

    /**
     * A single read here makes five constructor calls: four for the suspend sub-services and one
     * for the composite that receives them.
     */
    val meringueSuspendService: MeringueServiceSuspend
        get() = MeringueServiceSuspendImpl(messageServiceSuspend,
                assetServiceSuspend,
                locationServiceSuspend,
                authServiceSuspend)

    /**
     * The private per-domain services are getters rather than initialized vals, so it does not
     * matter that they are declared after the public properties that read them; if both were
     * turned into initialized vals, the public initializers would run first and see uninitialized
     * values.
     */
    private val assetServiceSync: AssetServiceSync
        get() = AssetServiceSyncImpl(repositoryProvider.assetRepository)

    private val messageServiceSync: MessageServiceSync
        get() = MessagesServiceSyncImpl(repositoryProvider.messagesRepository)

    private val locationServiceSync: LocationServiceSync
        get() = LocationServiceSyncImpl(repositoryProvider.locationRepository)

    /**
     * In the sync, regular and suspend flavors, the auth service also receives the push
     * notifications repository alongside the auth repository.
     */
    private val authServiceSync: AuthServiceSync
        get() = AuthServiceSyncImpl(repositoryProvider.authRepository, repositoryProvider.pushNotificationsRepository)

    private val assetServiceRegular: AssetServiceRegular
        get() = AssetServiceRegularImpl(repositoryProvider.assetRepository)

    private val locationServiceRegular: LocationServiceRegular
        get() = LocationServiceRegularImpl(repositoryProvider.locationRepository)

    private val messageServiceRegular: MessageServiceRegular
        get() = MessageServiceRegularImpl(repositoryProvider.messagesRepository)

    private val authServiceRegular: AuthServiceRegular
        get() = AuthServiceRegularImpl(repositoryProvider.authRepository, repositoryProvider.pushNotificationsRepository)

    private val assetServiceLive: AssetServiceLive
        get() = AssetServiceLiveImpl(repositoryProvider.assetRepositoryLive)

    private val locationServiceLive: LocationServiceLive
        get() = LocationServiceLiveImpl(repositoryProvider.locationRepositoryLive)

    private val messageServiceLive: MessageServiceLive
        get() = MessageServiceLiveImpl(repositoryProvider.messageRepositoryLive)

    /**
     * The live auth service gets only authRepositoryLive, with no push notifications repository.
     */
    private val authServiceLive: AuthServiceLive
        get() = AuthServiceLiveImpl(repositoryProvider.authRepositoryLive)

    /**
     * Suspend services read the same non-live repository accessors as the sync and regular ones;
     * only the service wrapper differs.
     */
    private val assetServiceSuspend: AssetServiceSuspend
        get() = AssetServiceSuspendImpl(repositoryProvider.assetRepository)

    private val locationServiceSuspend: LocationServiceSuspend
        get() = LocationServiceSuspendImpl(repositoryProvider.locationRepository)

    private val messageServiceSuspend: MessageServiceSuspend
        get() = MessageServiceSuspendImpl(repositoryProvider.messagesRepository)

    private val authServiceSuspend: AuthServiceSuspend
        get() = AuthServiceSuspendImpl(repositoryProvider.authRepository, repositoryProvider.pushNotificationsRepository)
}
