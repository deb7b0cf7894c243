/*
 * Declares authentication settings: fixed app keys and identifiers, a mutable device id and
 * tokens, plus operations to save and clear tokens.
 */
package ch.jalderel.meringue.data

import ch.jalderel.meringue.data.model.AccessToken

interface AuthSettingsManager {
    val apiKey: String
    val appId: String

    var udid: String
    var accessToken: String?
    var refreshToken: String?
    val autoDeviceLoginEnabled: Boolean
    val serviceId: String?

    fun saveToken(accessToken: AccessToken)
    fun clearAuthData()
}
