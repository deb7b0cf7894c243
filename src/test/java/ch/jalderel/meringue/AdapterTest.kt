/*
 * Checks DefaultPagedListAdapter with assets loaded through the Live service. Three assets are
 * shown newest first, and view types come from the position lambda. After one asset changes on the
 * server, only its row is reported as changed and bound again. An adapter data observer records
 * changed positions, and the test measures and lays out the view by hand.
 */
package ch.jalderel.meringue

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.data.source.local.BaseViewHolder
import ch.jalderel.meringue.data.source.local.DefaultPagedListAdapter
import ch.jalderel.meringue.example.AppHost
import ch.jalderel.meringue.example.AppHost.await
import ch.jalderel.meringue.publicapi.service.Live
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdapterTest {
    private class Holder(view: View) : BaseViewHolder<Asset>(view) {
        override fun bind(item: Asset?) {
            (containerView as TextView).text = item?.name
        }
    }

    @Test
    fun aPagedListOfAssetsIsShownAndOnlyChangedItemsAreBoundAgain() {
        val server = TestSdk.server
        val live = TestSdk.startLoggedIn(Live)
        server.putAsset(1, "a", null, TestSdk.minutesAgo(30))
        server.putAsset(2, "b", null, TestSdk.minutesAgo(20))
        server.putAsset(3, "c", null, TestSdk.minutesAgo(10))
        live.assets.update().await()
        // The third argument picks the view type from the position: position % 2 gives 0, 1, 0 for
        // the three rows.
        val adapter = DefaultPagedListAdapter<Asset, Holder>(android.R.layout.simple_list_item_1, { view, _ -> Holder(view) }, { it % 2 })
        val changed = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                changed.addAll(positionStart until positionStart + itemCount)
            }
        })
        val recycler = RecyclerView(TestSdk.context).apply {
            layoutManager = LinearLayoutManager(TestSdk.context)
            // Without an item animator, a change is laid out directly instead of going through a
            // change animation.
            itemAnimator = null
            this.adapter = adapter
        }
        // The RecyclerView is never attached to a window, so shown() measures and lays it out at
        // 480 by 800 itself before reading the children's text.
        fun shown(): List<String> {
            recycler.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 480, 800)
            return (0 until recycler.childCount).map { (recycler.getChildAt(it) as TextView).text.toString() }
        }

        adapter.submitList(live.assets.getAll(10).await { it.size == 3 })
        assertEquals(listOf("c", "b", "a"), shown())
        assertEquals(listOf(0, 1, 0), (0 until 3).map { recycler.findViewHolderForAdapterPosition(it)!!.itemViewType })

        server.putAsset(3, "c2", null, TestSdk.minutesAgo(5))
        live.assets.update().await()
        // Asset 3 stays at the top because it is still the newest, so the only expected change is
        // position 0.
        adapter.submitList(live.assets.getAll(10).await { it.firstOrNull()?.name == "c2" })
        // The paged list diff finishes asynchronously, so the test waits until the observer has
        // recorded a change before checking.
        AppHost.idleUntil { changed.isNotEmpty() }
        assertEquals(listOf(0), changed)
        assertEquals(listOf("c2", "b", "a"), shown())
    }
}
