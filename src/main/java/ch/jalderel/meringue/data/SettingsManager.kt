/*
 * Extends the authentication settings with a push token and app name.
 */
package ch.jalderel.meringue.data

interface SettingsManager : AuthSettingsManager {
    var pushToken: String?
    var appName: String
}
