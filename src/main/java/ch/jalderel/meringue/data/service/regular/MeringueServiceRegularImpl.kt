/*
 * Bundles the message, asset and location services as properties and forwards every
 * AuthServiceRegular member to authService through Kotlin class delegation, so callers reach all
 * of them through one MeringueServiceRegular object.
 */
package ch.jalderel.meringue.data.service.regular

import ch.jalderel.meringue.publicapi.service.regular.AssetServiceRegular
import ch.jalderel.meringue.publicapi.service.regular.AuthServiceRegular
import ch.jalderel.meringue.publicapi.service.regular.LocationServiceRegular
import ch.jalderel.meringue.publicapi.service.regular.MeringueServiceRegular
import ch.jalderel.meringue.publicapi.service.regular.MessageServiceRegular

class MeringueServiceRegularImpl(
    override val messages: MessageServiceRegular,
    override val assets: AssetServiceRegular,
    override val locations: LocationServiceRegular,
    private val authService: AuthServiceRegular,
) : MeringueServiceRegular,
    AuthServiceRegular by authService
