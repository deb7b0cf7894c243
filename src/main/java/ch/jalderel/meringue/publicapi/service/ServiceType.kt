/*
 * Sealed token whose subclass picks which facade getInstance returns; covariance lets it widen to
 * supertypes.
 */
package ch.jalderel.meringue.publicapi.service

@Suppress("unused") // public API
sealed class ServiceType<out T : MeringueService> {
    @get:JvmSynthetic
    internal abstract val service: T
}
