/*
 * Forwards a click on a row to the host adapter's listener, if one is set.
 */
package com.dalveren.app.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bignerdranch.expandablerecyclerview.model.b

class NotificationItemClickListener(
        private val host: ExpandableActionAdapter<*, *>,
        private val holder: RecyclerView.ViewHolder,
        private val item: b,
        private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Passes both the position fixed at creation and the holder's current adapterPosition;
        // these can differ after the list changes, and adapterPosition may be NO_POSITION.
        host.listener?.onClickWrapper(holder.itemView, item, position, holder.adapterPosition)
    }
}
