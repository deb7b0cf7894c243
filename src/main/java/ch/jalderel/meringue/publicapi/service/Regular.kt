/*
 * Selects the callback-based facade; the getter reads Dependencies.regularService on every access
 * and is not visible to Java callers.
 */
package ch.jalderel.meringue.publicapi.service

import ch.jalderel.meringue.di.Dependencies
import ch.jalderel.meringue.publicapi.service.regular.MeringueServiceRegular

@Suppress("unused") // public API
object Regular : ServiceType<MeringueServiceRegular>() {
    @get:JvmSynthetic
    override val service: MeringueServiceRegular
        get() = Dependencies.regularService
}
