package ch.jalderel.meringue.common.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import ch.jalderel.meringue.common.extensions.createFromJson

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * The unique index applies to remote_id; rows whose remote_id is NULL do not conflict with each
 * other, as SQLite unique indexes allow several NULLs.
 */
@Entity(tableName = "asset", indices = [Index(value = ["remote_id"], unique = true)])
data class Asset(
  @SerializedName("id") @ColumnInfo(name = "remote_id") val id: Long?,

  @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val localId: Long,
  @SerializedName("name") @ColumnInfo(name = "name") val name: String?,
  @SerializedName("value") @ColumnInfo(name = "value") val value: String?,
  @SerializedName("type_id") @ColumnInfo(name = "type_id") val typeId: Int?,

  @SerializedName("created_at") @ColumnInfo(name = "created_at") val createdAt: Date?,
  @SerializedName("updated_at") @ColumnInfo(name = "updated_at") val updatedAt: Date?,
  @SerializedName("deleted_at") @ColumnInfo(name = "deleted_at") val deletedAt: Date?
): ComparableModel<Asset> {
  /**
   * Identity is the server id alone, so two assets that both have a null id count as the same
   * item.
   */
  override fun isItemTheSame(item: Asset): Boolean = id == item.id

  /**
   * Data class equality compares every property, localId included, so identical content under
   * different local keys is not equal.
   */
  override fun isContentTheSame(item: Asset): Boolean = this == item

  /**
   * Parses the value column as JSON into T; a null value gives null.
   */
  inline fun <reified T> fromValue(): T? {
    return createFromJson(value)
  }
}
