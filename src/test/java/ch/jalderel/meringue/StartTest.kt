/*
 * Checks starting the SDK from the app's meta data. First, each missing meta data entry must stop
 * getInstance with an error naming it. Then a good start must register the device in the
 * background and send a later push token without a second registration.
 */
package ch.jalderel.meringue

import ch.jalderel.meringue.example.AppHost
import ch.jalderel.meringue.publicapi.Meringue
import ch.jalderel.meringue.publicapi.service.Suspend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner

/**
 * The tests run in name order, so every failing start in a_ happens before b_ starts the SDK
 * successfully.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class StartTest {
    private val server = TestSdk.server

    @Test
    fun a_missingMetaDataStopsTheStartNamingTheKey() {
        // Each entry pairs the key the error must name with meta data that lacks just that value.
        val missing = mapOf(
            "meringue_api_key" to AppHost.appMetaData(server.baseUrl, apiKey = null),
            "meringue_app_id" to AppHost.appMetaData(server.baseUrl, appId = null),
            "meringue_base_url" to AppHost.appMetaData(null)
        )
        missing.forEach { (key, metaData) ->
            AppHost.install(TestSdk.context, metaData)
            val error = assertThrows(IllegalStateException::class.java) { Meringue.getInstance(TestSdk.context, Suspend) }
            assertTrue(error.message, error.message!!.contains(key))
        }
    }

    @Test
    fun b_startLogsTheDeviceInAndSendsThePushTokenInTheBackground() {
        val service = TestSdk.start(Suspend, autoLogin = true)
        AppHost.idleUntil { server.devices.isNotEmpty() }
        val put = TestSdk.requests("PUT", "/device/android").single()
        assertEquals(AppHost.API_KEY, put.getHeader("APPKEY"))
        assertEquals(AppHost.APP_ID, put.getHeader("APPID"))

        AppHost.pushService(TestSdk.context).onNewToken("start-token")
        AppHost.idleUntil { server.devices.values.contains("start-token") }
        assertSame(service, Meringue.getInstance(TestSdk.context, Suspend))
        // There is still one PUT: the second getInstance returned the same instance, and the token
        // was sent without registering again.
        assertEquals(1, TestSdk.requests("PUT", "/device/android").size)
    }
}
