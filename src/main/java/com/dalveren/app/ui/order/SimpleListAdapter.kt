package com.dalveren.app.ui.order

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.ui.base.Binder2

/**
 * A one-view-type list adapter: subclasses build the row view, which must implement [Binder2];
 * each bound row is filled with its item. A click on a row goes to [Listener.onItemClick], a long
 * click to [Listener.shareLog]. items is replaced by the owner, who then notifies the change.
 */
abstract class SimpleListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<T> = emptyList()
    var listener: Listener<T>? = null

    interface Listener<T> {
        fun onItemClick(item: T, v: View)

        fun shareLog(item: T)
    }

    abstract fun createItemView(parent: ViewGroup): View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(createItemView(parent)) {}
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as Binder2<Any?>).bind(item)
        holder.itemView.setOnClickListener { v -> listener?.onItemClick(item, v) }
        holder.itemView.setOnLongClickListener {
            val current = listener ?: return@setOnLongClickListener false
            current.shareLog(item)
            true
        }
    }

    override fun getItemCount(): Int = items.size
}
