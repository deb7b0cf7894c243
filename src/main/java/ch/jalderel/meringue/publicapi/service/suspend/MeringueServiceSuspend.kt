/*
 * Joins the base service with suspending auth calls and exposes message, asset and location
 * sub-services as properties.
 */
package ch.jalderel.meringue.publicapi.service.suspend

import ch.jalderel.meringue.publicapi.service.MeringueService

interface MeringueServiceSuspend : MeringueService, AuthServiceSuspend {
    val messages: MessageServiceSuspend
    val assets: AssetServiceSuspend
    val locations: LocationServiceSuspend
}
