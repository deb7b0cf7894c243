/*
 * Checks that a call still refused after the SDK's own recovery ends as ErrorUnauthorized with
 * code 401, instead of being retried again.
 */
package ch.jalderel.meringue

import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.ErrorUnauthorized
import ch.jalderel.meringue.example.AppHost.onWorker
import ch.jalderel.meringue.publicapi.service.Sync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnauthorizedTest {
    @Test
    fun whenTheDeviceLoginDoesNotHelpTheCallEndsAsErrorUnauthorized() {
        // The server refuses any request carrying only device headers when it does not know the
        // APPKEY, registration included.
        val sync = TestSdk.start(Sync, autoLogin = true, apiKey = "a key the server does not know")

        val result = onWorker { sync.messages.update() }

        val cause = (result as Error).errorCause
        assertTrue(cause is ErrorUnauthorized)
        assertEquals(401, (cause as ErrorUnauthorized).errorCode)
        // The message call is sent once and retried once.
        assertEquals(2, TestSdk.server.requests.count { it.path!!.startsWith("/message/0") })
    }
}
