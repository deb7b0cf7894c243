/*
 * Declares the Room database that holds assets, locations, messages and last-update rows, and
 * hands out one DAO per table group. Column types Room cannot store directly go through
 * TypeConverter. A single instance per process is built lazily on first request and then reused.
 */
package ch.jalderel.meringue.data.source.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.common.model.Message
import ch.jalderel.meringue.data.model.LastUpdate
import ch.jalderel.meringue.data.source.local.dao.AssetDao
import ch.jalderel.meringue.data.source.local.dao.LastUpdateDao
import ch.jalderel.meringue.data.source.local.dao.LocationDao
import ch.jalderel.meringue.data.source.local.dao.MessageDao

/**
 * This is the file name under which Room stores the database on the device.
 */
private const val DATABASE_NAME = "meringue_db"

@Database(
    entities = [
        Asset::class,
        Location::class,
        Message::class,
        LastUpdate::class
    ],
    version = 1
)
/**
 * The class registered here is this package's TypeConverter, not Room's annotation of the same
 * name.
 */
@TypeConverters(TypeConverter::class)
abstract class MeringueDatabase : RoomDatabase() {

    abstract fun assetDao(): AssetDao
    abstract fun locationDao(): LocationDao
    abstract fun messageDao(): MessageDao
    abstract fun lastUpdateDao(): LastUpdateDao

    companion object {
        /**
         * Volatile makes a freshly built instance visible to other threads that read INSTANCE.
         */
        @Volatile
        private var INSTANCE: MeringueDatabase? = null
        /**
         * Because the method is synchronized, two first callers cannot both build a database.
         * Using the application context keeps the singleton from holding a shorter-lived context
         * such as an Activity.
         */
        @Synchronized fun getInstance(context: Context): MeringueDatabase {
            return INSTANCE ?: Room.databaseBuilder(context.applicationContext, MeringueDatabase::class.java, DATABASE_NAME)
                .build()
                .also { INSTANCE = it }
        }
    }
}
