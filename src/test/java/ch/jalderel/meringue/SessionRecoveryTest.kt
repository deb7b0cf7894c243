/*
 * Checks that a request refused because the server no longer knows the device is recovered: the
 * device registers again and the request is retried. It also checks that this recovery works a
 * second time.
 */
package ch.jalderel.meringue

import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.example.AppHost.onWorker
import ch.jalderel.meringue.publicapi.service.Sync
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionRecoveryTest {
    private val server = TestSdk.server

    @Test
    fun withoutARefreshTokenTheDeviceLogsInAgainAndTheRequestIsRetried() {
        val sync = TestSdk.startLoggedIn(Sync)
        server.putLocation(3, "after device login", TestSdk.minutesAgo(1))
        // Clears the server's devices and access tokens, so the next request carrying only device
        // headers gets 401.
        server.refuseSessions()
        val registrations = TestSdk.requests("PUT", "/device/android").size

        assertEquals(Success(Unit), onWorker { sync.locations.update() })

        assertEquals(registrations + 1, TestSdk.requests("PUT", "/device/android").size)
        // There are two location requests: the refused one and the retry after the new
        // registration.
        assertEquals(2, TestSdk.requests("GET", "/location").size)
        assertEquals("after device login", onWorker { sync.locations.getById(3) }?.name)

        server.refuseSessions()
        assertEquals(Success(Unit), onWorker { sync.locations.update() })
        assertEquals(registrations + 2, TestSdk.requests("PUT", "/device/android").size)
    }
}
