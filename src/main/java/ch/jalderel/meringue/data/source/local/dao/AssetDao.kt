/*
 * Room data-access interface for the asset table; Room generates its implementation. Reads come
 * newest first by updated_at as a one-shot list, an observed LiveData or a paging factory, and
 * writes insert-or-replace or delete by entity or remote id.
 */
package ch.jalderel.meringue.data.source.local.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ch.jalderel.meringue.common.model.Asset

@Dao
interface AssetDao {

    @Query("SELECT * FROM asset ORDER BY updated_at DESC")
    fun getAll(): List<Asset>

    @Query("SELECT * FROM asset ORDER BY updated_at DESC")
    fun getAllLive(): LiveData<List<Asset>>

    @Query("SELECT * FROM asset ORDER BY updated_at DESC")
    fun getAllFactory(): DataSource.Factory<Int, Asset>

    /**
     * Returns null when no row has this remote id.
     */
    @Query("SELECT * FROM asset WHERE remote_id = :remoteId")
    fun getById(remoteId: Long): Asset?

    @Query("SELECT * FROM asset WHERE remote_id = :remoteId")
    fun getByIdLive(remoteId: Long): LiveData<Asset>

    /**
     * Takes any number of assets in one call; a row that conflicts on a key is overwritten rather
     * than making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg assets: Asset)

    @Delete
    fun delete(asset: Asset)

    @Query("DELETE FROM asset WHERE remote_id = :remoteId")
    fun delete(remoteId: Long)

    /**
     * Room expands the list into one bind parameter per id.
     */
    @Query("DELETE FROM asset WHERE remote_id IN (:remoteIds)")
    fun deleteAll(remoteIds: List<Long>)
}
