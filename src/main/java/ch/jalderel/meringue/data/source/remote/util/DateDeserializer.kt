/*
 * Gson deserializer that maps a JSON number or string to a Date; a null element or another
 * primitive kind yields null.
 */
package ch.jalderel.meringue.data.source.remote.util

import ch.jalderel.meringue.common.extensions.toUnixTime
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateDeserializer(private val dateFormat: String) : JsonDeserializer<Date> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?) = json?.asJsonPrimitive?.let { jsonPrimitive ->
        when {
            // Numbers go through toUnixTime, and Date reads the result as epoch milliseconds.
            jsonPrimitive.isNumber -> Date(json.asLong.toUnixTime())
            // Parsed with the constructor's pattern under Locale.US, so English month names match
            // on any device.
            jsonPrimitive.isString ->
                SimpleDateFormat(dateFormat, Locale.US).parse(json.asString)
            else -> null
        }
    }
}
