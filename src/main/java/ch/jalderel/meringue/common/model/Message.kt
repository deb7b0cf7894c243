/*
 * Maps one inbox message from JSON via Gson and into the Room table message. The server's id goes
 * into the unique remote_id column, while Room generates localId as the primary key in column id.
 * Two comparison methods check identity and content.
 */
package ch.jalderel.meringue.common.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The unique index stops two rows from sharing a non-null server id, but SQLite still allows
 * several rows whose remote_id is null.
 */
@Entity(
    tableName = "message",
    indices = [
        Index(value = ["remote_id"], unique = true)
    ]
)
data class Message(
    @SerializedName("id")
    @ColumnInfo(name = "remote_id")
    val id: Long?,

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val localId: Long,

    @SerializedName("message_id")
    @ColumnInfo(name = "message_id")
    val messageId: Long?,

    @SerializedName("title")
    @ColumnInfo(name = "title")
    val title: String?,

    @SerializedName("body")
    @ColumnInfo(name = "body")
    val body: String?,

    @SerializedName("short_description")
    @ColumnInfo(name = "short_description")
    val shortDescription: String?,

    @SerializedName("inbox_message_status_id")
    @ColumnInfo(name = "message_status")
    val messageStatus: MessageStatus?,

    @SerializedName("created_at")
    @ColumnInfo(name = "created_at")
    val createdAt: Date?,

    @SerializedName("updated_at")
    @ColumnInfo(name = "updated_at")
    val updatedAt: Date?,

    @SerializedName("expired_at")
    @ColumnInfo(name = "expired_at")
    val expiredAt: Date?,

    @ColumnInfo(name = "is_synced")
    var isSynced: Boolean?

) : ComparableModel<Message> {
    /**
     * Identity follows the server id only, so two messages whose id is null count as the same
     * item.
     */
    override fun isItemTheSame(item: Message): Boolean = id == item.id

    /**
     * Data class equality compares every constructor property, including localId and isSynced.
     */
    override fun isContentTheSame(item: Message): Boolean = this == item
}
