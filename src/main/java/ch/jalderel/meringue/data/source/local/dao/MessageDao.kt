/*
 * Room data-access interface for the message table, where every list comes newest first by
 * updated_at. Reads filter on message_status, either keeping one status or dropping one, and each
 * comes as a plain list, a LiveData that re-queries when the table changes, or a paging factory.
 * Two flags are written in place without replacing rows: message_status together with is_synced,
 * or is_synced alone. getBySyncedStatus then selects messages by that is_synced flag, and the
 * count queries report how many rows hold a given status.
 */
package ch.jalderel.meringue.data.source.local.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.common.model.MessageStatus

@Dao
interface MessageDao {

    @Query("SELECT * FROM message ORDER BY updated_at DESC")
    fun getAll(): List<Message>

    /**
     * Keeps every status except the one passed; for example, passing one status returns all
     * messages whose status differs from it.
     */
    @Query("SELECT * FROM message WHERE message_status != :messageStatus ORDER BY updated_at DESC")
    fun getAllExcluding(messageStatus: MessageStatus): List<Message>

    @Query("SELECT * FROM message WHERE message_status != :messageStatus ORDER BY updated_at DESC")
    fun getAllExcludingLive(messageStatus: MessageStatus): LiveData<List<Message>>

    @Query("SELECT * FROM message WHERE message_status != :messageStatus ORDER BY updated_at DESC")
    fun getAllExcludingFactory(messageStatus: MessageStatus): DataSource.Factory<Int, Message>

    /**
     * Inverse of the excluding queries: only rows whose status equals the argument.
     */
    @Query("SELECT * FROM message WHERE message_status = :messageStatus ORDER BY updated_at DESC")
    fun getByStatus(messageStatus: MessageStatus): List<Message>

    @Query("SELECT * FROM message WHERE message_status = :messageStatus ORDER BY updated_at DESC")
    fun getByStatusLive(messageStatus: MessageStatus): LiveData<List<Message>>

    @Query("SELECT * FROM message WHERE message_status = :messageStatus ORDER BY updated_at DESC")
    fun getByStatusFactory(messageStatus: MessageStatus): DataSource.Factory<Int, Message>

    @Query("SELECT * FROM message ORDER BY updated_at DESC")
    fun getAllLive(): LiveData<List<Message>>

    @Query("SELECT * FROM message ORDER BY updated_at DESC")
    fun getAllFactory(): DataSource.Factory<Int, Message>

    /**
     * Looks up by remote_id and returns null if there is no match.
     */
    @Query("SELECT * FROM message WHERE remote_id = :remoteId")
    fun getById(remoteId: Long): Message?

    @Query("SELECT * FROM message WHERE remote_id = :remoteId")
    fun getByIdLive(remoteId: Long): LiveData<Message>

    /**
     * Same lookup on the separate message_id column; callers must pick the id that matches the
     * column.
     */
    @Query("SELECT * FROM message WHERE message_id = :messageId")
    fun getByMessageId(messageId: Long): Message?

    @Query("SELECT * FROM message WHERE message_id = :messageId")
    fun getByMessageIdLive(messageId: Long): LiveData<Message>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg messages: Message)

    @Delete
    fun delete(message: Message)

    @Query("DELETE FROM message WHERE remote_id = :remoteId")
    fun delete(remoteId: Long)

    @Query("DELETE FROM message WHERE remote_id IN (:remoteIds)")
    fun deleteAll(remoteIds: List<Long>)

    /**
     * Sets status and is_synced in one statement, so both change together for this remote id; no
     * row changes when the id is absent.
     */
    @Query("UPDATE message SET message_status = :messageStatus, is_synced = :isSynced WHERE remote_id = :remoteId")
    fun updateStatus(remoteId: Long, messageStatus: MessageStatus, isSynced: Boolean)

    /**
     * Batch form of updateStatus: every listed id gets the same status and sync flag.
     */
    @Query("UPDATE message SET message_status = :messageStatus, is_synced = :isSynced WHERE remote_id IN (:remoteIds)")
    fun updateStatusAll(remoteIds: List<Long>, messageStatus: MessageStatus, isSynced: Boolean)

    /**
     * Returns 0 rather than null when no message has the status.
     */
    @Query("SELECT COUNT(*) FROM message WHERE message_status = :messageStatus")
    fun getCountWithStatus(messageStatus: MessageStatus): Int

    @Query("SELECT COUNT(*) FROM message WHERE message_status = :messageStatus")
    fun getCountWithStatusLive(messageStatus: MessageStatus): LiveData<Int>


    /**
     * Lists messages whose is_synced flag equals the argument, newest first.
     */
    @Query("SELECT * FROM message WHERE is_synced = :synced ORDER BY updated_at DESC")
    fun getBySyncedStatus(synced: Boolean) : List<Message>

    /**
     * Changes only the sync flag and leaves message_status as it is.
     */
    @Query("UPDATE message SET is_synced = :isSynced WHERE remote_id IN (:remoteIds)")
    fun updateSyncStatus(remoteIds: List<Long>, isSynced: Boolean)
}
