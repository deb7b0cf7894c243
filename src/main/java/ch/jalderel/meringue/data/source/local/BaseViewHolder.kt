/*
 * Base RecyclerView holder whose row view doubles as its LayoutContainer; subclasses render each
 * item, possibly null, in bind.
 */
package ch.jalderel.meringue.data.source.local

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class BaseViewHolder<T>(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    abstract fun bind(item: T?)
}
