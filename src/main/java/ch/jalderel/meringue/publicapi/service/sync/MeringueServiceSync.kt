/*
 * Joins the base service with blocking auth calls and exposes message, asset and location
 * sub-services as properties.
 */
package ch.jalderel.meringue.publicapi.service.sync

import ch.jalderel.meringue.publicapi.service.MeringueService

interface MeringueServiceSync : MeringueService, AuthServiceSync {
    val messages: MessageServiceSync
    val assets: AssetServiceSync
    val locations: LocationServiceSync
}
