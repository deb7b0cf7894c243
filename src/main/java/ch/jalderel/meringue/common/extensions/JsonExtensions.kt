/*
 * Turns objects into JSON text and back with a new Gson instance per call; a null input gives
 * null.
 */
package ch.jalderel.meringue.common.extensions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun <T> T?.convertToString(): String? = this?.let { Gson().toJson(it) }

inline fun <reified T> createFromJson(value: String?): T? = value?.let {
    // The anonymous TypeToken keeps the full generic type of the reified T, so types such as
    // List<Asset> deserialize into their element type.
    val type = object : TypeToken<T>() {}.type
    Gson().fromJson(it, type)
}
