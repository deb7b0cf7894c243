/*
 * Stores one sync date per data kind in the last_update table, each row picked by its name column.
 */
package ch.jalderel.meringue.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ch.jalderel.meringue.data.model.LastUpdate
import java.util.Date

@Dao
interface LastUpdateDao {

    /**
     * Null until a row named asset has been inserted.
     */
    @Query("SELECT date FROM last_update WHERE name = \"asset\"")
    fun getAssetsLastUpdate(): Date?

    @Query("SELECT date FROM last_update WHERE name = \"message\"")
    fun getMessagesLastUpdate(): Date?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(lastUpdate: LastUpdate): Long
}
