/*
 * Checks that anonymous device login registers the device with a PUT and then sends the stored
 * push token with a PATCH. Both requests carry only the device headers.
 */
package ch.jalderel.meringue

import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.example.AppHost
import ch.jalderel.meringue.example.AppHost.onWorker
import ch.jalderel.meringue.publicapi.service.Sync
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceLoginTest {
    @Test
    fun loginAnonymouslyRegistersTheDeviceWithDeviceHeadersAndSendsThePushToken() {
        val sync = TestSdk.start(Sync)
        TestSdk.handPushToken("device-push-token")

        assertEquals(Success(Unit), onWorker { sync.loginAnonymously() })

        // The expected UDID is a name-based UUID of the ANDROID_ID string that AppHost.install
        // writes to secure settings.
        val udid = UUID.nameUUIDFromBytes("0123456789abcdef".toByteArray()).toString()
        assertEquals(mapOf(udid to "device-push-token"), TestSdk.server.devices)
        val put = TestSdk.requests("PUT", "/device/android").single()
        val patch = TestSdk.requests("PATCH", "/device/android").single()
        assertEquals("{\"pushtoken\":\"device-push-token\"}", patch.body.readUtf8())
        listOf(put, patch).forEach {
            assertEquals(udid, it.getHeader("UDID"))
            assertEquals(AppHost.API_KEY, it.getHeader("APPKEY"))
            assertEquals(AppHost.APP_ID, it.getHeader("APPID"))
            // These calls come before any session exists, and neither one carries an Authorization
            // header.
            assertNull(it.getHeader("Authorization"))
        }
    }
}
