/*
 * Supplies Room with conversions between column values and Date, MessageStatus and List<String>. A
 * null input passes through as null in each direction.
 */
package ch.jalderel.meringue.data.source.local

import ch.jalderel.meringue.common.extensions.convertToString
import ch.jalderel.meringue.common.model.MessageStatus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

class TypeConverter {

    @androidx.room.TypeConverter
    fun timeStampToDate(value: Long?): Date? {
        // Dates are stored as epoch milliseconds, so a stored 0 becomes midnight UTC on 1 January
        // 1970.
        return value?.let { Date(it) }
    }

    @androidx.room.TypeConverter
    fun dateToTimeStamp(date: Date?): Long? {
        return date?.time
    }

    @androidx.room.TypeConverter
    internal fun messageStatusToInt(value: MessageStatus?) = value?.id

    @androidx.room.TypeConverter
    internal fun intToMessageStatus(value: Int?) = when (value) {
        2 -> MessageStatus.UNREAD
        5 -> MessageStatus.READ
        6 -> MessageStatus.DELETED
        else -> null
    }

    @androidx.room.TypeConverter
    fun stringToStringList(data: String?): List<String>? {
        return data?.let {
            // A TypeToken carries the generic element type that is erased at runtime, so for
            // example ["a","b"] parses to a two-item list of strings.
            Gson().fromJson(data, object : TypeToken<List<String>>() {}.type)
        }
    }

    @androidx.room.TypeConverter
    fun stringListToString(data: List<String>?): String? {
        // Delegates to the shared convertToString extension, which is called on the nullable list.
        return data.convertToString()
    }
}
