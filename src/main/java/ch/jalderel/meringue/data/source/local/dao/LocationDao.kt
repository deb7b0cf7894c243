/*
 * Room data-access interface for the location table, with list, LiveData and paging reads plus
 * insert-or-replace and delete. Unlike the asset and message queries, the list queries have no
 * ORDER BY, so rows come in whatever order SQLite returns them.
 */
package ch.jalderel.meringue.data.source.local.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ch.jalderel.meringue.common.model.Location

@Dao
interface LocationDao {

    @Query("SELECT * from location")
    fun getAll(): List<Location>

    @Query("SELECT * from location")
    fun getAllLive(): LiveData<List<Location>>

    @Query("SELECT * from location")
    fun getAllFactory(): DataSource.Factory<Int, Location>

    /**
     * Null when no row matches; the LiveData variant below emits again whenever the location table
     * changes.
     */
    @Query("SELECT * FROM location WHERE remote_id = :remoteId")
    fun getById(remoteId: Long): Location?

    @Query("SELECT * FROM location WHERE remote_id = :remoteId")
    fun getByIdLive(remoteId: Long): LiveData<Location>

    /**
     * A location conflicting on a key replaces the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg location: Location)

    /**
     * Room matches the row to delete by the entity's primary key, not by the other fields.
     */
    @Delete
    fun delete(location: Location)

    @Query("DELETE FROM location WHERE remote_id = :remoteId")
    fun delete(remoteId: Long)

    /**
     * Each list element becomes its own bind parameter in the IN clause.
     */
    @Query("DELETE FROM location WHERE remote_id IN (:remoteIds)")
    fun deleteAll(remoteIds: List<Long>)
}
