/*
 * Checks three things about assets. An update asks the server only for what is newer than the
 * newest timestamp already seen. A deletion marker removes the local asset. The Live service reads
 * the same stored data.
 */
package ch.jalderel.meringue

import ch.jalderel.meringue.common.model.Success
import ch.jalderel.meringue.example.AppHost.await
import ch.jalderel.meringue.example.AppHost.onWorker
import ch.jalderel.meringue.publicapi.Meringue
import ch.jalderel.meringue.publicapi.service.Live
import ch.jalderel.meringue.publicapi.service.Sync
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssetsTest {
    private val server = TestSdk.server

    @Test
    fun updateFetchesWhatIsNewerThanTheNewestSeenAndDropsDeletedAssets() {
        val sync = TestSdk.startLoggedIn(Sync)
        val newest = TestSdk.minutesAgo(20)
        server.putAsset(1, "banner", "{\"text\":\"hi\"}", TestSdk.minutesAgo(30))
        server.putAsset(2, "colors", "[\"red\",\"white\"]", newest)

        assertEquals(Success(Unit), onWorker { sync.assets.update() })
        // The list is newest first: asset 2 (20 minutes old) comes before asset 1 (30 minutes
        // old).
        assertEquals(listOf(2L, 1L), onWorker { sync.assets.getAll() }.map { it.id })
        assertEquals(listOf("red", "white"), onWorker { sync.assets.getById(2) }!!.fromValue<List<String>>())

        // A second update with nothing new on the server still succeeds.
        assertEquals(Success(Unit), onWorker { sync.assets.update() })
        // The deletion is dated 10 minutes ago, which is later than the newest asset seen so far,
        // so the next update picks it up.
        server.putAsset(1, "banner", null, TestSdk.minutesAgo(10), deletedAt = TestSdk.minutesAgo(10))
        assertEquals(Success(Unit), onWorker { sync.assets.update() })

        val asked = server.requests.map { it.path }.filter { it!!.startsWith("/asset/") }
        // The first update starts from 0. The next one sends the newest seen date in seconds; for
        // example, a Date of 90,000 ms would ask for /asset/timestamp/90.
        assertEquals(listOf("/asset/timestamp/0", "/asset/timestamp/${newest.time / 1000}"), asked.take(2))
        assertEquals(listOf(2L), onWorker { sync.assets.getAll() }.map { it.id })
        val live = Meringue.getInstance(TestSdk.context, Live)
        assertEquals(listOf("colors"), live.assets.getAll(5).await { it.size == 1 }.map { it.name })
        assertEquals("colors", live.assets.getById(2).await().name)
    }
}
