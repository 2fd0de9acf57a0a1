/*
 * Handles a tap on a history item: if the holder has text, it reports the position and text, moves
 * that entry to the front of adapter.history and fires changeListener so the layout rebuilds.
 */
package com.ixbevo.dynamic.render.view.searchhistory

import android.view.View

internal class ItemClickListener(
    private val adapter: SearchHistoryAdapter,
    private val holder: SearchHistoryAdapter.HistoryViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.listener?.onItemClick(holder.position, holder.text ?: return)
        val lastItem = adapter.history.removeAt(holder.position)
        adapter.history.add(0, lastItem)
        adapter.changeListener?.onChange()
    }
}
