/*
 * Bundles the message, asset and location services as properties. Through Kotlin class delegation
 * it forwards every AuthServiceSuspend call to the injected authService, so callers can log in and
 * out on this object directly.
 */
package ch.jalderel.meringue.data.service.suspend

import ch.jalderel.meringue.publicapi.service.suspend.AssetServiceSuspend
import ch.jalderel.meringue.publicapi.service.suspend.AuthServiceSuspend
import ch.jalderel.meringue.publicapi.service.suspend.LocationServiceSuspend
import ch.jalderel.meringue.publicapi.service.suspend.MeringueServiceSuspend
import ch.jalderel.meringue.publicapi.service.suspend.MessageServiceSuspend

internal class MeringueServiceSuspendImpl(
    override val messages: MessageServiceSuspend,
    override val assets: AssetServiceSuspend,
    override val locations: LocationServiceSuspend,
    private val authService: AuthServiceSuspend,
) : MeringueServiceSuspend, AuthServiceSuspend by authService
