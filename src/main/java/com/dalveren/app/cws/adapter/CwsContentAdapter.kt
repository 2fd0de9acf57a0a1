/*
 * Turns a list of CwsItem rows into RecyclerView holders. The integer type on each item picks the
 * holder class when a holder is created. On bind, the holder and item are cast to the matching
 * pair and handed to StatusListener.StatusDispatcher. The adapter reads items directly, so
 * RecyclerView only sees changes to the list after it is notified.
 */
package com.dalveren.app.cws.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.cws.CwsContentActivity
import com.dalveren.app.cws.model.CwsItem
import com.dalveren.app.cws.view.LoyaltyContainerHolder
import com.dalveren.app.cws.view.NativeTitleViewHolder
import com.dalveren.app.cws.view.SkeletonRNViewHolder
import com.dalveren.app.cws.view.TermsViewHolder
import com.dalveren.app.cws.view.VoucherCardViewHolder
import com.dalveren.app.cws.view.base.StatusListener
import com.dalveren.sz.picuploadsdk.Logger2

/**
 * retryAction reaches only the skeleton holders (type 0), and activity reaches only the loyalty
 * holders (type 5).
 */
class CwsContentAdapter(
    val retryAction: () -> Unit,
    val activity: CwsContentActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG = "CwsContentActivity"
    }

    /**
     * Position indexes straight into this list for the count, the view type and binding.
     */
    var items: MutableList<CwsItem> = mutableListOf()

    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int): Int {
        // The item's own type decides the holder, so it must be 0, 1, 2, 4 or 5, or creation
        // throws.
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when (viewType) {
            0 -> SkeletonRNViewHolder(
                parent.context, parent, retryAction
            )

            1 -> {
                parent.context
                NativeTitleViewHolder(parent)
            }

            2 -> VoucherCardViewHolder(
                parent.context, parent
            )

            4 -> TermsViewHolder(
                parent.context, parent
            )

            5 -> LoyaltyContainerHolder(
                parent, activity
            )

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
        // This logs at error level on every holder creation.
        Logger2.e(TAG, "[CwsContentAdapter] onCreateViewHolder $holder, type: $viewType")
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        Logger2.e(
            TAG, "[CwsContentAdapter] onBindViewHolder position: $position, type: ${holder.itemViewType}"
        )
        // itemViewType is the type the holder was created with, so each cast pair must match the
        // item subclass for that type, or a ClassCastException follows. Types 1 and 2 both expect
        // a SectionItem.
        when (holder.itemViewType) {
            0 -> {
                StatusListener.StatusDispatcher.dispatchStatus(
                    holder as SkeletonRNViewHolder, item as CwsItem.RnItem
                )
            }

            1 -> {
                StatusListener.StatusDispatcher.dispatchStatus(
                    holder as NativeTitleViewHolder, item as CwsItem.SectionItem
                )
            }

            2 -> {
                StatusListener.StatusDispatcher.dispatchStatus(
                    holder as VoucherCardViewHolder, item as CwsItem.SectionItem
                )
            }

            4 -> {
                StatusListener.StatusDispatcher.dispatchStatus(
                    holder as TermsViewHolder, item as CwsItem.TermsItem
                )
            }

            5 -> {
                StatusListener.StatusDispatcher.dispatchStatus(
                    holder as LoyaltyContainerHolder, item as CwsItem.ListItem
                )
            }
        }
    }
}
