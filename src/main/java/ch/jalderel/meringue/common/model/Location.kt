/*
 * Maps a location between server JSON, using Gson field names, and a Room row in the location
 * table. The server id is kept apart from the locally generated primary key, and the attachment
 * fields are stored in the same table.
 */
package ch.jalderel.meringue.common.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * The unique index stops two rows from sharing one server id, but SQLite still allows several rows
 * whose remote_id is null.
 */
@Entity(
    tableName = "location",
    indices = [
        Index(value = ["remote_id"], unique = true)
    ]
)
data class Location(
    @SerializedName("id") @ColumnInfo(name = "remote_id") val id: Long?,
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") val localId: Long,
    @SerializedName("external_id") @ColumnInfo(name = "external_id") val externalId: Long?,
    @SerializedName("uuid") @ColumnInfo(name = "uuid") val uuid: String?,
    @SerializedName("name") @ColumnInfo(name = "name") val name: String?,
    @SerializedName("short_description") @ColumnInfo(name = "short_description") val shortDescription: String?,
    @SerializedName("opening_hours") @ColumnInfo(name = "opening_hours") val openingHours: String?,
    @SerializedName("address") @ColumnInfo(name = "address") val address: String?,
    @SerializedName("phones") @ColumnInfo(name = "phones") val phones: List<String>?,
    @SerializedName("underground_station") @ColumnInfo(name = "underground_station") val undergroundStation: String?,
    @SerializedName("lat") @ColumnInfo(name = "lat") val latitude: Double?,
    @SerializedName("lng") @ColumnInfo(name = "lng") val longitude: Double?,
    @SerializedName("created_at") @ColumnInfo(name = "created_at") val createdAt: Date?,
    @SerializedName("updated_at") @ColumnInfo(name = "updated_at") val updatedAt: Date?,
    @SerializedName("deleted_at") @ColumnInfo(name = "deleted_at") val deletedAt: Date?,
    @SerializedName("attachments") @Embedded val attachments: LocationAttachment?
) : ComparableModel<Location> {
    // Matches items by server id alone, so two locations that both have a null id count as the
    // same item.
    override fun isItemTheSame(item: Location): Boolean = this.id == item.id

    // Uses data class equality, so every constructor property must match, including localId and
    // the embedded attachments.
    override fun isContentTheSame(item: Location): Boolean = this == item
}
