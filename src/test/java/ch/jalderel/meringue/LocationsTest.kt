/*
 * Checks location updates through the callback-style Regular service. Both seeded locations are
 * stored, a later deletion marker removes one, and the Live service then shows only the remaining
 * location.
 */
package ch.jalderel.meringue

import ch.jalderel.meringue.common.model.Location
import ch.jalderel.meringue.example.AppHost.await
import ch.jalderel.meringue.publicapi.Meringue
import ch.jalderel.meringue.publicapi.service.Live
import ch.jalderel.meringue.publicapi.service.Regular
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationsTest {
    private val server = TestSdk.server

    @Test
    fun updateStoresTheLocationsAndDropsDeletedOnes() {
        val regular = TestSdk.startLoggedIn(Regular)
        server.putLocation(1, "Zurich", TestSdk.minutesAgo(5))
        server.putLocation(2, "Bern", TestSdk.minutesAgo(5))
        // The success callback hands null and the error callback hands its cause, so a null result
        // means the update succeeded.
        fun update() = TestSdk.awaitCallback<Any?> { done -> regular.locations.update({ done(null) }, { done(it) }) }

        assertNull(update())
        // Both locations share one timestamp, so the test checks only the set of names, not their
        // order.
        assertEquals(setOf("Zurich", "Bern"), TestSdk.awaitCallback<List<Location>> { regular.locations.getAll(it) }.map { it.name }.toSet())
        assertEquals("Bern", TestSdk.awaitCallback<Location?> { regular.locations.getById(2, it) }?.name)

        // The deletion is dated one minute ago, newer than both seeded locations, so the second
        // update brings it in.
        server.putLocation(1, "Zurich", TestSdk.minutesAgo(1), deletedAt = TestSdk.minutesAgo(1))
        assertNull(update())

        assertEquals(listOf(2L), TestSdk.awaitCallback<List<Location>> { regular.locations.getAll(it) }.map { it.id })
        val live = Meringue.getInstance(TestSdk.context, Live)
        assertEquals(listOf("Bern"), live.locations.getAll(5).await { it.size == 1 }.map { it.name })
        assertEquals("Bern", live.locations.getById(2).await().name)
    }
}
