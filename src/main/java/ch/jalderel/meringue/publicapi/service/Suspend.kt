/*
 * Selects the MeringueServiceSuspend facade, read from Dependencies.suspendService on each access;
 * the getter is synthetic, so Java code cannot call it.
 */
package ch.jalderel.meringue.publicapi.service

import ch.jalderel.meringue.di.Dependencies
import ch.jalderel.meringue.publicapi.service.suspend.MeringueServiceSuspend

@Suppress("unused") // public API
object Suspend : ServiceType<MeringueServiceSuspend>() {
    @get:JvmSynthetic
    override val service: MeringueServiceSuspend
        get() = Dependencies.suspendService
}
