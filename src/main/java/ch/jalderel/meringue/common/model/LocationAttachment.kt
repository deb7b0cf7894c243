/*
 * Holds the image URLs of a location; Location embeds it, so each field becomes a column of the
 * location table.
 */
package ch.jalderel.meringue.common.model

import androidx.room.ColumnInfo

import com.google.gson.annotations.SerializedName

data class LocationAttachment(
    @SerializedName("pin") @ColumnInfo(name = "pin_url") val pinUrl: String?,
    @SerializedName("logo") @ColumnInfo(name = "logo_url") val logoUrl: String?,
    @SerializedName("photos") @ColumnInfo(name = "photos_urls") val photosUrls: List<String>?
)
