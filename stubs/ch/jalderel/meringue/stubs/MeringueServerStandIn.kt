/*
 * Stand-in for the SDK's REST server, which can't be had here; used by the example and the tests
 * only. An HTTP server on this machine's loopback address (a free port) that answers the calls of
 * data/source/remote/api from state it keeps in memory. It knows one app (an api key and app id)
 * and one service id. A request is allowed with a bearer token it issued, or, without one, with
 * UDID, APPKEY and APPID headers of the app from a device registered with PUT device/android
 * (registering and the third-party auth call need no registration); otherwise it gets 401.
 */
package ch.jalderel.meringue.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

class MeringueServerStandIn(
    private val apiKey: String,
    private val appId: String,
    private val serviceId: String
) {
    private val server = MockWebServer()

    /** The push token of each registered device, by UDID. */
    val devices: MutableMap<String, String> = ConcurrentHashMap()

    /** Every request received, in order. */
    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()

    private val accessTokens = mutableMapOf<String, String>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val assets = sortedMapOf<Long, JsonObject>()
    private val locations = sortedMapOf<Long, JsonObject>()
    private val messages = sortedMapOf<Long, JsonObject>()

    val baseUrl: String
        get() = server.url("/").toString()

    fun start() = apply {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
    }

    fun shutdown() = server.shutdown()

    @Synchronized
    fun putAsset(id: Long, name: String, value: String?, updatedAt: Date, deletedAt: Date? = null) {
        assets[id] = item(id, updatedAt, deletedAt).apply {
            addProperty("name", name)
            addProperty("value", value)
        }
    }

    @Synchronized
    fun putLocation(id: Long, name: String, updatedAt: Date, deletedAt: Date? = null) {
        locations[id] = item(id, updatedAt, deletedAt).apply { addProperty("name", name) }
    }

    /** Status ids: 2 unread, 5 read, 6 deleted. */
    @Synchronized
    fun putMessage(id: Long, messageId: Long, title: String, status: Int, updatedAt: Date) {
        messages[id] = item(id, updatedAt, null).apply {
            addProperty("message_id", messageId)
            addProperty("title", title)
            addProperty("inbox_message_status_id", status)
        }
    }

    @Synchronized
    fun messageStatus(id: Long): Int? = messages[id]?.get("inbox_message_status_id")?.asInt

    /** Refuses the access tokens issued so far and forgets the registered devices. */
    @Synchronized
    fun refuseSessions() {
        accessTokens.clear()
        devices.clear()
    }

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        requests.add(request)
        val body = request.body.clone().readUtf8()
        val path = request.path.orEmpty().removePrefix("/").split("/")
        val second = path.getOrElse(1) { "" }
        val route = "${request.method} ${path[0]}/$second"
        if (route == "POST user/token") {
            val udid = refreshTokens.remove(json(body)["refresh_token"].asString) ?: return status(401)
            return issueTokens(udid)
        }
        val registering = route == "PUT device/android" || path.getOrNull(2) == "auth"
        val udid = caller(request, registering) ?: return status(401)
        return when (route) {
            "PUT device/android", "PATCH device/android" -> {
                devices[udid] = json(body)["pushtoken"].asString
                ok("{}")
            }
            "POST device/logout" -> {
                accessTokens.values.removeAll { it == udid }
                refreshTokens.values.removeAll { it == udid }
                ok("{}")
            }
            "POST service/$second" -> if (second == serviceId) issueTokens(udid) else status(404)
            "GET asset/timestamp" -> ok(newerThan(assets, path[2].toLong()))
            "GET location/" -> ok(newerThan(locations, -1))
            "GET message/$second" -> ok(newerThan(messages, second.toLong()))
            "PUT message/status" -> {
                json(body)["messages"].asJsonArray.map { it.asJsonObject }.forEach { update ->
                    messages[update["message_id"].asLong]?.apply {
                        addProperty("inbox_message_status_id", update["message_status"].asInt)
                        addProperty("updated_at", format(Date()))
                    }
                }
                ok("{}")
            }
            else -> status(404)
        }
    }

    private fun caller(request: RecordedRequest, registering: Boolean): String? {
        request.getHeader("Authorization")?.let { return accessTokens[it.removePrefix("Bearer ")] }
        val udid = request.getHeader("UDID") ?: return null
        val appMatches = request.getHeader("APPKEY") == apiKey && request.getHeader("APPID") == appId
        return udid.takeIf { appMatches && (registering || devices.containsKey(udid)) }
    }

    private fun issueTokens(udid: String): MockResponse {
        val token = UUID.randomUUID().toString()
        val refreshToken = UUID.randomUUID().toString()
        accessTokens[token] = udid
        refreshTokens[refreshToken] = udid
        return ok(Gson().toJson(mapOf("token" to token, "refresh_token" to refreshToken)))
    }

    private fun newerThan(items: Map<Long, JsonObject>, seconds: Long) = JsonArray().apply {
        items.values.filter { parse(it["updated_at"].asString).time / 1000 > seconds }.forEach { add(it) }
    }.toString()

    private fun item(id: Long, updatedAt: Date, deletedAt: Date?) = JsonObject().apply {
        addProperty("id", id)
        addProperty("created_at", format(updatedAt))
        addProperty("updated_at", format(updatedAt))
        addProperty("deleted_at", deletedAt?.let { format(it) })
    }

    private fun json(body: String) = JsonParser.parseString(body).asJsonObject

    private fun ok(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    private fun status(code: Int) = MockResponse().setResponseCode(code).setBody("{}")

    private fun format(date: Date) = SimpleDateFormat(DATE_FORMAT, Locale.US).format(date)

    private fun parse(date: String) = SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date)!!
}
