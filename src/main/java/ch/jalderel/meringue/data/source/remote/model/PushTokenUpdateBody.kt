/*
 * Gson request body carrying a push token under the JSON key pushtoken.
 */
package ch.jalderel.meringue.data.source.remote.model

import com.google.gson.annotations.SerializedName

data class PushTokenUpdateBody(@SerializedName("pushtoken") val pushToken: String)
