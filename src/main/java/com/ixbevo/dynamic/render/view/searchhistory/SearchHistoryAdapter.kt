package com.ixbevo.dynamic.render.view.searchhistory

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.beeasy.toppay.R
import com.ixbevo.dynamic.base.DUContext
import java.lang.ref.WeakReference

class SearchHistoryAdapter(
    val duContext: DUContext,
    val historyListRef: WeakReference<HistoryListLayout>
) : HistoryListLayout.HistoryAdapterBase<SearchHistoryAdapter.HistoryViewHolder>() {

    var listener: OnHistoryListener? = null
    var itemStyle: TextStyle? = null
    var expandStyle: IconStyle? = null
    var selectedText: String? = null
    var lastQuery: String? = null
    var expanded = false
    var history: ArrayList<String> = arrayListOf()
    var maxHistorySize = 200

    fun updateHistory(list: List<String>) {
        // Built as a fresh list, so history never shares the caller's list.
        val exitingHistory = arrayListOf<String>()
        list.forEach {
            exitingHistory.add(it)
        }
        // a non-empty history ends with a marker entry for the expand button
        if (exitingHistory.isNotEmpty()) {
            exitingHistory.add(EXPAND_BUTTON)
        }
        // List equality compares entries, so an update with the same contents keeps the current
        // list and does not fire onChange.
        if (exitingHistory != history) {
            history = exitingHistory
            changeListener?.onChange()
        }
    }

    inner class HistoryViewHolder(
        duContext: DUContext,
        itemView: View
    ) : HistoryListLayout.ViewHolder(itemView) {
        val recordText: TextView = itemView.findViewById<TextView>(R.id.tv_record)
        val expandImage: ImageView = itemView.findViewById(R.id.image_expand)
        var text: String? = null
        var position = -1

        init {
            recordText.setOnClickListener {
                // A tap on the expand marker's record flips the expanded state, before
                // the item click is reported.
                for (index in history) {
                    if (index == EXPAND_BUTTON && text == EXPAND_BUTTON) {
                        expanded = !expanded
                        listener?.onExpandChanged(expanded)
                        break
                    }
                }

                if (history.isNotEmpty()) {
                    // No click is reported while text is null; position stays -1 until the holder
                    // is given one.
                    text?.let {
                        selectedText = it
                        listener?.onItemClick(position, it)
                    }
                }
            }
            expandImage.setOnClickListener {
                expanded = !expanded
                listener?.onExpandChanged(expanded)
            }
        }

    }

    /**
     * Styles a history record with the tag style; without one the record keeps its layout look.
     */
    fun applyStyle(holder: HistoryViewHolder) {
        itemStyle?.applyTo(holder.recordText)
    }

    /**
     * Styles the expand button's image with the expand-button style, when there is one.
     */
    fun applyExpandStyle2(imageView: ImageView) {
        expandStyle?.applyTo(imageView)
    }

    interface OnHistoryListener {
        fun onItemClick(position: Int, text: String)
        fun onExpandChanged(expanded: Boolean)
    }

    companion object {
        const val EXPAND_BUTTON = "expandButton"
    }
}
