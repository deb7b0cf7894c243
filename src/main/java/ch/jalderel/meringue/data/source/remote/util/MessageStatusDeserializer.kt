/*
 * Gson adapter that reads and writes MessageStatus as its integer id, going through
 * MessageStatus.fromId on the way in and the id property on the way out.
 */
package ch.jalderel.meringue.data.source.remote.util

import ch.jalderel.meringue.common.model.MessageStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class MessageStatusDeserializer : JsonDeserializer<MessageStatus>,
        JsonSerializer<MessageStatus> {
    /**
     * The element is read as an Int and looked up with fromId, and a Kotlin-null element yields
     * null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?,
                             context: JsonDeserializationContext?): MessageStatus? =
            json?.asInt?.let { MessageStatus.fromId(it) }

    /**
     * Writes the status's id as a bare JSON number, the form deserialize reads back.
     */
    override fun serialize(src: MessageStatus?, typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement =
            JsonPrimitive(src?.id)

}
