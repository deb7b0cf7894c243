/*
 * Plain unit checks, without Robolectric, of several conversion rules. HTTP error responses and
 * exceptions become error causes. The Result helper extensions branch on success or error. The
 * Gson deserializers convert dates and message statuses.
 */
package ch.jalderel.meringue

import ch.jalderel.meringue.common.extensions.alsoIfSuccess
import ch.jalderel.meringue.common.extensions.byCallbacks
import ch.jalderel.meringue.common.extensions.byEmptyCallbacks
import ch.jalderel.meringue.common.extensions.letSuccess
import ch.jalderel.meringue.common.extensions.mapIfSuccess
import ch.jalderel.meringue.common.model.ConnectionError
import ch.jalderel.meringue.common.model.ConnectionTimeoutError
import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.ErrorAccessDenied
import ch.jalderel.meringue.common.model.ErrorBadRequest
import ch.jalderel.meringue.common.model.ErrorInternalServer
import ch.jalderel.meringue.common.model.ErrorNetworkUnexpected
import ch.jalderel.meringue.common.model.ErrorNotFound
import ch.jalderel.meringue.common.model.ErrorServerUnavailable
import ch.jalderel.meringue.common.model.ErrorUnauthorized
import ch.jalderel.meringue.common.model.ErrorUnknown
import ch.jalderel.meringue.common.model.MessageStatus.DELETED
import ch.jalderel.meringue.common.model.MessageStatus.READ
import ch.jalderel.meringue.common.model.MessageStatus.UNREAD
import ch.jalderel.meringue.common.model.NetworkErrorCause
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.data.source.remote.extensions.toErrorCause
import ch.jalderel.meringue.data.source.remote.util.DateDeserializer
import ch.jalderel.meringue.data.source.remote.util.MessageStatusDeserializer
import com.google.gson.JsonPrimitive
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.GregorianCalendar
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.Response

class ConversionRulesTest {
    @Test
    fun httpStatusCodesMapToTheirErrorCauses() {
        // 418 is checked to map to ErrorNetworkUnexpected rather than to a code-specific type.
        val expected = mapOf(
            400 to ErrorBadRequest::class, 401 to ErrorUnauthorized::class, 403 to ErrorAccessDenied::class,
            404 to ErrorNotFound::class, 500 to ErrorInternalServer::class, 503 to ErrorServerUnavailable::class,
            418 to ErrorNetworkUnexpected::class
        )
        expected.forEach { (code, type) ->
            val cause = Response.error<Unit>(code, "{\"reason\":1}".toResponseBody()).toErrorCause() as NetworkErrorCause
            assertEquals(type, cause::class)
            assertEquals(code, cause.errorCode)
            assertEquals("{\"reason\":1}", cause.responseBody)
        }
    }

    @Test
    fun connectionFailuresMapToConnectionOrTimeoutErrors() {
        // SocketTimeoutException is itself an IOException yet gets its own timeout cause. A plain
        // IOException wrapping UnknownHostException counts as a connection failure. Anything else,
        // such as IllegalStateException, becomes ErrorUnknown.
        assertEquals(ConnectionTimeoutError::class, SocketTimeoutException().toErrorCause()::class)
        assertEquals(ConnectionError::class, ConnectException().toErrorCause()::class)
        assertEquals(ConnectionError::class, IOException(UnknownHostException()).toErrorCause()::class)
        assertEquals(ErrorUnknown::class, IllegalStateException("x").toErrorCause()::class)
    }

    @Test
    fun resultHelpersBranchOnTheOutcome() {
        val success: Result<Int> = Success(2)
        val error: Result<Int> = Error(ErrorUnknown("failed"))
        val seen = mutableListOf<Any?>()
        // byCallbacks hands the value to the first callback on success and the error cause to the
        // second on failure, so seen gets 2 and then "failed".
        success.byCallbacks({ seen.add(it) }, { seen.add(it) })
        error.byCallbacks({ seen.add(it) }, { seen.add(it.message) })
        // byEmptyCallbacks passes no value. On success the first callback runs and adds "empty";
        // on the error the second callback runs and adds "error".
        success.byEmptyCallbacks({ seen.add("empty") })
        error.byEmptyCallbacks({ seen.add("empty") }, { seen.add("error") })
        assertEquals(listOf(2, "failed", "empty", "error"), seen)

        assertEquals(Success("2"), success.mapIfSuccess { Success(it.value.toString()) })
        // On an error, mapIfSuccess and alsoIfSuccess return the same instance without running the
        // block, and letSuccess returns null.
        assertSame(error, error.mapIfSuccess { Success(it.value.toString()) })
        assertEquals(3, success.letSuccess { it.value + 1 })
        assertNull(error.letSuccess { it.value + 1 })
        assertSame(success, success.alsoIfSuccess { seen.add(it.value) })
        error.alsoIfSuccess { seen.add("not for an error") }
        // The last entry is still the 2 added by alsoIfSuccess on the success, so the error branch
        // added nothing.
        assertEquals(2, seen.last())
    }

    @Test
    fun jsonDatesAndMessageStatusesConvert() {
        val dates = DateDeserializer("yyyy-MM-dd HH:mm:ss")
        // A number is read as seconds since the epoch, so 5 becomes Date(5000). A string is parsed
        // with the given pattern and compared against a calendar in the default time zone.
        assertEquals(Date(5000), dates.deserialize(JsonPrimitive(5), null, null))
        assertEquals(GregorianCalendar(2026, 0, 2, 13, 4, 5).time, dates.deserialize(JsonPrimitive("2026-01-02 13:04:05"), null, null))

        val statuses = MessageStatusDeserializer()
        // Codes 1 and 2 both read as UNREAD, 5 as READ, 6 as DELETED, and the unknown 7 as null.
        // DELETED writes back as 6.
        assertEquals(listOf(UNREAD, UNREAD, READ, DELETED, null), listOf(1, 2, 5, 6, 7).map { statuses.deserialize(JsonPrimitive(it), null, null) })
        assertEquals(JsonPrimitive(6), statuses.serialize(DELETED, null, null))
    }
}
