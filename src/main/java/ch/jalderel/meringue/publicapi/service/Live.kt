/*
 * Selects the LiveData facade; the getter reads Dependencies.liveService on every access and is
 * hidden from Java.
 */
package ch.jalderel.meringue.publicapi.service

import ch.jalderel.meringue.di.Dependencies
import ch.jalderel.meringue.publicapi.service.live.MeringueServiceLive

@Suppress("unused") // public API
object Live : ServiceType<MeringueServiceLive>() {
    @get:JvmSynthetic
    override val service: MeringueServiceLive
        get() = Dependencies.liveService
}
