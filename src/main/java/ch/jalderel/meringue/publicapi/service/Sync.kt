/*
 * Selects the MeringueServiceSync facade, read from Dependencies.syncService on each access; the
 * getter is hidden from Java.
 */
package ch.jalderel.meringue.publicapi.service

import ch.jalderel.meringue.di.Dependencies
import ch.jalderel.meringue.publicapi.service.sync.MeringueServiceSync

@Suppress("unused") // public API
object Sync : ServiceType<MeringueServiceSync>() {
    @get:JvmSynthetic
    override val service: MeringueServiceSync
        get() = Dependencies.syncService
}
