package ch.jalderel.meringue

import ch.jalderel.meringue.common.model.ConnectionError
import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.ErrorNotFound
import ch.jalderel.meringue.example.AppHost
import ch.jalderel.meringue.example.AppHost.onWorker
import ch.jalderel.meringue.publicapi.Meringue
import ch.jalderel.meringue.publicapi.service.Regular
import ch.jalderel.meringue.publicapi.service.Suspend
import ch.jalderel.meringue.stubs.MeringueServerStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorsTest {
    @Test
    fun failedCallsGiveAnErrorWithTheirCause() {
        val server = MeringueServerStandIn(AppHost.API_KEY, AppHost.APP_ID, "another service").start()
        val regular = TestSdk.start(Regular, server = server)
        TestSdk.handPushToken("errors-push-token")

        val notFound = TestSdk.awaitCallback<Any> { done -> regular.login("{}", { done("success") }, { done(it) }) }
        assertTrue(notFound is ErrorNotFound)
        assertEquals(404, (notFound as ErrorNotFound).errorCode)

        server.shutdown()
        val suspend = Meringue.getInstance(TestSdk.context, Suspend)
        // The suspend call runs under runBlocking on a worker thread while onWorker keeps the main
        // looper idling.
        val unreachable = onWorker { runBlocking { suspend.assets.update() } }
        assertTrue((unreachable as Error).errorCause is ConnectionError)
    }
}
