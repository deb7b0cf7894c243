package ch.jalderel.meringue

import ch.jalderel.meringue.common.model.ConnectionError
import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.MessageStatus.DELETED
import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.example.AppHost.await
import ch.jalderel.meringue.example.AppHost.onWorker
import ch.jalderel.meringue.publicapi.Meringue
import ch.jalderel.meringue.publicapi.service.Live
import ch.jalderel.meringue.publicapi.service.Suspend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner

/** The second test ends the server, so the order is fixed. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class InboxTest {
    private val server = TestSdk.server

    @Test
    fun a_theInboxSyncsStatusChangesBothWays() {
        val live = TestSdk.startLoggedIn(Live).messages
        val suspend = Meringue.getInstance(TestSdk.context, Suspend).messages
        server.putMessage(1, 101, "one", 2, TestSdk.minutesAgo(30))
        server.putMessage(2, 102, "two", 2, TestSdk.minutesAgo(20))
        server.putMessage(3, 103, "three", 5, TestSdk.minutesAgo(10))
        // Status 6 is DELETED, so message 4 never shows in the inbox; 5 is READ and 2 is UNREAD.
        server.putMessage(4, 104, "gone", 6, TestSdk.minutesAgo(5))

        assertEquals(Success(Unit), live.update().await())
        // The list is newest first, and waiting for three entries skips earlier partial emissions.
        assertEquals(listOf("three", "two", "one"), live.getAll(10).await { it.size == 3 }.map { it.title })
        assertEquals(listOf("two", "one"), live.getUnread().await().map { it.title })
        assertEquals("two", live.getByMessageId(102).await().title)

        assertEquals(Success(Unit), live.setAsRead(1).await())
        assertEquals(Success(Unit), live.setAsUnread(3).await())
        // Read is stored as 5 and unread as 2 on the server, matching MessageStatusDeserializer.
        assertEquals(listOf(5, 2), listOf(server.messageStatus(1), server.messageStatus(3)))
        // After the two changes, messages 2 and 3 are unread and message 1 is read, so the count
        // settles at 2.
        assertEquals(2, live.getUnreadCount().await { it == 2 })

        assertEquals(Success(Unit), live.delete(2).await())
        assertEquals(6, server.messageStatus(2))
        // A delete the server accepted leaves nothing in the deleted list, and the message is also
        // gone from getAll.
        assertTrue(onWorker { runBlocking { suspend.getDeleted() } }.isEmpty())
        assertEquals(listOf("three", "one"), onWorker { runBlocking { suspend.getAll() } }.map { it.title })
    }

    @Test
    fun b_aDeleteStaysLocalAndHiddenUntilTheServerAcceptsIt() {
        val live = TestSdk.startLoggedIn(Live).messages
        val suspend = Meringue.getInstance(TestSdk.context, Suspend).messages
        server.putMessage(9, 109, "kept", 2, TestSdk.minutesAgo(1))
        assertEquals(Success(Unit), live.update().await())
        // With the server down, the next delete can only fail on the connection.
        server.shutdown()

        val result = live.delete(9).await()

        assertTrue((result as Error).errorCause is ConnectionError)
        // getById hides the message once it is marked deleted, while getDeleted still returns it
        // with status DELETED.
        assertNull(onWorker { runBlocking { suspend.getById(9) } })
        assertEquals(DELETED, onWorker { runBlocking { suspend.getDeleted() } }.single().messageStatus)
        assertEquals(listOf("kept"), live.getDeleted(5).await { it.size == 1 }.map { it.title })
    }
}
