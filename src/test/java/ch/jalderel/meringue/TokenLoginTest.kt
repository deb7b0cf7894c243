/*
 * Checks login, logout and token refresh. After a third-party login, the SDK keeps an access token
 * and a refresh token in its preferences and sends the bearer on later calls. Logout empties the
 * local data and the preferences. A refused access token is refreshed once and the call is
 * retried.
 */
package ch.jalderel.meringue

import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.example.AppHost
import ch.jalderel.meringue.example.AppHost.onWorker
import ch.jalderel.meringue.publicapi.service.Regular
import ch.jalderel.meringue.publicapi.service.Suspend
import ch.jalderel.meringue.publicapi.service.Sync
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenLoginTest {
    private val server = TestSdk.server

    @Test
    fun tokenLoginKeepsTheTokensEncryptedAndLaterRequestsCarryTheBearer() {
        val regular = TestSdk.start(Regular)
        TestSdk.handPushToken("login-push-token")

        // login takes a success callback and an error callback, and both hand their value to done,
        // so outcome is either "success" or the error.
        val outcome = TestSdk.awaitCallback<Any> { done ->
            regular.login("{\"user\":\"u1\"}".toByteArray(), { done("success") }, { done(it) })
        }

        assertEquals("success", outcome)
        val auth = TestSdk.requests("POST", "/service/42/auth").last()
        assertEquals("{\"user\":\"u1\"}", auth.body.readUtf8())
        assertEquals(AppHost.API_KEY, auth.getHeader("APPKEY"))
        // The auth call carries only the app headers, not a bearer.
        assertNull(auth.getHeader("Authorization"))
        val bearer = TestSdk.requests("PATCH", "/device/android").last().getHeader("Authorization")!!
        assertTrue(bearer.startsWith("Bearer "))
        assertTrue(server.devices.containsValue("login-push-token"))
        val stored = TestSdk.prefs
        listOf("accessToken", "refreshToken").forEach { assertNotNull(stored.getString(it, null)) }
        // No stored value equals the plain access token, so the token isn't kept as it was sent.
        assertFalse(stored.all.values.contains(bearer.removePrefix("Bearer ")))
    }

    @Test
    fun logoutClearsTheDatabaseAndTheTokensAndTellsTheServer() {
        val suspend = TestSdk.start(Suspend)
        TestSdk.handPushToken("logout-push-token")
        server.putAsset(1, "kept until logout", null, TestSdk.minutesAgo(1))
        // Logs in and fills the local assets so that logout has data to clear.
        onWorker { runBlocking { suspend.loginAnonymously(); suspend.login("{}"); suspend.assets.update() } }
        assertTrue(onWorker { runBlocking { suspend.assets.getAll() } }.isNotEmpty())

        assertEquals(Success(Unit), onWorker { runBlocking { suspend.logout() } })

        assertEquals(0, onWorker { runBlocking { suspend.assets.getAll() } }.size)
        assertTrue(TestSdk.prefs.all.isEmpty())
        val logout = TestSdk.requests("POST", "/device/logout").single()
        // The logout call identifies the device by its UDID header, not by a bearer.
        assertNull(logout.getHeader("Authorization"))
        assertNotNull(logout.getHeader("UDID"))
    }

    @Test
    fun aRefusedAccessTokenIsRefreshedAndTheRequestRetried() {
        val sync = TestSdk.start(Sync)
        TestSdk.handPushToken("refresh-push-token")
        assertEquals(Success(Unit), onWorker { sync.login("{}") })
        server.putAsset(7, "after refresh", null, TestSdk.minutesAgo(1))
        // Drops the server's access tokens but keeps its refresh tokens, so the refresh call can
        // still succeed.
        server.refuseSessions()
        val before = server.requests.size

        assertEquals(Success(Unit), onWorker { sync.assets.update() })

        assertEquals(1, TestSdk.requests("POST", "/user/token/refresh").size)
        // Takes only the asset requests after this point: the refused one with the old bearer and
        // the retry with the new one.
        val bearers = server.requests.drop(before).filter { it.path!!.startsWith("/asset") }.map { it.getHeader("Authorization") }
        assertEquals(2, bearers.size)
        assertNotEquals(bearers[0], bearers[1])
        assertEquals("after refresh", onWorker { sync.assets.getById(7) }?.name)
    }
}
