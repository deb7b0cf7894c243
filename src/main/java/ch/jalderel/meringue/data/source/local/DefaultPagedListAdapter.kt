/*
 * Generic paged RecyclerView adapter that inflates one layout for every row and hands the view and
 * its view type to a supplied factory. Each position's item is then bound through the holder.
 * DiffUtil decides row identity and content changes through the model's own isItemTheSame and
 * isContentTheSame.
 */
package ch.jalderel.meringue.data.source.local

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import ch.jalderel.meringue.common.model.ComparableModel

class DefaultPagedListAdapter<T : ComparableModel<T>, VH : BaseViewHolder<T>>(
    @LayoutRes private val layout: Int,
    private val viewHolderCreator: (View, Int) -> VH,
    private val itemViewTypeProvider: ((Int) -> Int)? = null
) : PagedListAdapter<T, VH>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.isItemTheSame(newItem)
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.isContentTheSame(newItem)
    }
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // With attachToRoot set to false, RecyclerView attaches the view itself while the parent's
        // layout params still apply.
        val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return viewHolderCreator(itemView, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        // A provider's value wins when one is given; otherwise RecyclerView's default of 0 is
        // used, so the factory always sees the same view type.
        itemViewTypeProvider?.invoke(position)?.let { return it }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // PagedListAdapter.getItem returns null for placeholders that are not yet loaded, which is
        // why bind takes a nullable item.
        holder.bind(getItem(position))
    }
}
