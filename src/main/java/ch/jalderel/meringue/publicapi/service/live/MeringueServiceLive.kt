/*
 * Top-level LiveData facade: authentication calls sit on the service itself, while messages,
 * assets and locations are reached through its properties.
 */
package ch.jalderel.meringue.publicapi.service.live

import ch.jalderel.meringue.publicapi.service.MeringueService

interface MeringueServiceLive : MeringueService, AuthServiceLive {
    val messages: MessageServiceLive
    val assets: AssetServiceLive
    val locations: LocationServiceLive
}
