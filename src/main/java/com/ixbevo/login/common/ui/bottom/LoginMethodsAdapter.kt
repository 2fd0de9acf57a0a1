/*
 * Renders login options as rows that are either clickable method cells or empty zero-height
 * spacers. Callers submit RowItem lists. DiffUtil matches method rows by their LoginMethod and
 * spacer rows by id. The view type returned by getItemViewType decides which holder
 * onCreateViewHolder builds, and onBindViewHolder fills method cells and wires their clicks to
 * onItemClick.
 */
package com.ixbevo.login.common.ui.bottom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R

class LoginMethodsAdapter(
    private val onItemClick: (LoginMethodInfo) -> Unit
) : ListAdapter<LoginMethodsAdapter.RowItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * Method rows share an identity when their LoginMethod is equal, so a changed title or
         * icon updates the same cell; spacers share one by string id. A method row never matches a
         * spacer. Content equality is the data-class equals over the whole row.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<RowItem>() {
            override fun areItemsTheSame(oldItem: RowItem, newItem: RowItem): Boolean {
                return when {
                    oldItem is RowItem.Method && newItem is RowItem.Method -> {
                        oldItem.data.id == newItem.data.id
                    }

                    oldItem is RowItem.Spacer && newItem is RowItem.Spacer -> oldItem.id == newItem.id
                    else -> false
                }
            }

            override fun areContentsTheSame(oldItem: RowItem, newItem: RowItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Type 1 is a method cell and type 2 is a spacer; onCreateViewHolder treats any type other
     * than 1 as a spacer.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is RowItem.Method -> 1
        is RowItem.Spacer -> 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MethodViewHolder -> {
                val methodItem = getItem(position) as RowItem.Method
                val info = methodItem.data

                holder.icon.setImageResource(info.iconRes)
                holder.title.text = info.title

                // The click listener is set again on every bind and captures this row's info, so a
                // recycled cell reports the item it now shows.
                holder.clickTarget.setOnClickListener {
                    onItemClick(info)
                }
            }

            is SpacerViewHolder -> {
                // Nothing.
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_login_method, parent, false)
            MethodViewHolder(view)
        } else {
            // Spacers are built in code at full width and zero height, and are kept out of clicks,
            // focus and accessibility, so they show nothing the user can reach.
            val context = parent.context
            val spacer = Space(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    0
                )
                isClickable = false
                isFocusable = false
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            SpacerViewHolder(spacer)
        }
    }

    /**
     * The row model is sealed, so getItemViewType must handle every kind of row.
     */
    sealed interface RowItem {
        data class Method(val data: LoginMethodInfo) : RowItem
        data class Spacer(val id: String) : RowItem
    }


    class MethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.login_method_icon)
        val title: TextView = itemView.findViewById(R.id.login_method_title)
        val clickTarget: View = itemView.findViewById(R.id.login_method_click)
    }

    class SpacerViewHolder(itemView: Space) : RecyclerView.ViewHolder(itemView)
}
