/*
 * Groups the base URL, the Android Context, the remote API and network providers, settings, the
 * database, the Firebase helper and the last-update source into one value that can be passed as a
 * single parameter.
 */
package ch.jalderel.meringue.di.model

import android.content.Context

import ch.jalderel.meringue.data.SettingsManager
import ch.jalderel.meringue.data.source.local.LastUpdateDataSource
import ch.jalderel.meringue.data.source.local.MeringueDatabase
import ch.jalderel.meringue.di.NetworkProvider
import ch.jalderel.meringue.di.RemoteApiProvider
import ch.jalderel.meringue.firebase.FirebaseHelper

/**
 * As a data class it gets equals, hashCode and copy over all eight fields.
 */
data class RepositoryProviderParams(
        val baseUrl: String,
        val context: Context,
        val remoteApiProvider: RemoteApiProvider,
        val networkProvider: NetworkProvider,
        val settingsManager: SettingsManager,
        val database: MeringueDatabase,
        val firebaseHelper: FirebaseHelper,
        val lastUpdateDataSource: LastUpdateDataSource
)
