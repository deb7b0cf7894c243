/*
 * Checks that a read status set locally while the server refuses sessions is not lost. After a new
 * login and a fresh fetch, the server holds status 5 and the local message still reads READ.
 */
package ch.jalderel.meringue

import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.MessageStatus.READ
import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.example.AppHost.onWorker
import ch.jalderel.meringue.publicapi.service.Sync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Without auto device login, so a status push can fail and stay local. */
@RunWith(RobolectricTestRunner::class)
class InboxStatusTest {
    private val server = TestSdk.server

    @Test
    fun aStatusChangeNotYetPushedOutlivesAFetchOfTheSameMessage() {
        val sync = TestSdk.start(Sync)
        TestSdk.handPushToken("push-token")
        server.putMessage(1, 101, "one", 2, TestSdk.minutesAgo(30))
        assertEquals(Success(Unit), onWorker { sync.loginAnonymously() })
        assertEquals(Success(Unit), onWorker { sync.messages.update() })

        // From here the server refuses sessions, so setAsRead returns an Error and the change
        // stays local.
        server.refuseSessions()
        assertTrue(onWorker { sync.messages.setAsRead(1) } is Error)
        assertEquals(Success(Unit), onWorker { sync.loginAnonymously() })
        assertEquals(Success(Unit), onWorker { sync.messages.update() })

        assertEquals(5, server.messageStatus(1))
        // The local READ survives the update that fetched the same message.
        assertEquals(READ, onWorker { sync.messages.getById(1) }!!.messageStatus)
    }
}
