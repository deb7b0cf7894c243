/*
 * Top-level callback facade: authentication lives on the service itself, while messages, assets
 * and locations are reached through its properties.
 */
package ch.jalderel.meringue.publicapi.service.regular

import ch.jalderel.meringue.publicapi.service.MeringueService

interface MeringueServiceRegular : MeringueService, AuthServiceRegular {
    val messages: MessageServiceRegular
    val assets: AssetServiceRegular
    val locations: LocationServiceRegular
}
