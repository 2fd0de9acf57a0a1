/*
 * Shows an error-handler option dialog as a list of title and item rows. Each DialogResult's type
 * picks the row layout, and the matching holder casts the result to the subclass it expects and
 * binds it. Clicks go through the single clickListener the adapter holds, which is passed into
 * each holder on bind, so changing it reaches only rows bound afterwards.
 */
package com.dalveren.app.errorhandler.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renreren.login.v2.ui.widget.ActionClickListener
import com.beeasy.toppay.R

class ListOptionDialogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val items: ArrayList<DialogResult> = ArrayList()
    /**
     * Read by onBindViewHolder on every bind; null leaves clicks unreported.
     */
    var clickListener: OnOptionClickListener? = null

    /**
     * The type returned here must be 1 or 2, since onCreateViewHolder throws for any other value.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    open class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var clickListener: OnOptionClickListener? = null
        var option: DialogResult? = null

        /**
         * Stores the option and listener and makes the whole row clickable; subclasses call this
         * first so onClick has an option to pass on.
         */
        open fun bind(option: DialogResult, clickListener: OnOptionClickListener?) {
            this.option = option
            this.clickListener = clickListener
            itemView.setOnClickListener(this)
        }

        open fun onOptionClick(option: DialogResult) {}

        override fun onClick(view: View?) {
            onOptionClick(option!!)
        }
    }

    class ItemViewHolder constructor(view: View) : OptionViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.tvItem)
        private val radioView: View = view.findViewById(R.id.divider)
        private val checkIcon: ImageView = view.findViewById(R.id.ivSelected)

        override fun bind(option: DialogResult, clickListener: OnOptionClickListener?) {
            super.bind(option, clickListener)
            // Item rows must carry a ConfirmDialogResult, otherwise this cast throws
            // ClassCastException.
            option as DialogResult.ConfirmDialogResult

            title.text = option.message
            checkIcon.visibility = if (option.cancelable) View.VISIBLE else View.GONE
            radioView.visibility = if (option.dismissible) View.VISIBLE else View.GONE
        }

        override fun onOptionClick(option: DialogResult) {
            option as DialogResult.ConfirmDialogResult
            // Reports the item's own index rather than its adapter position, with type 2 marking
            // an item click.
            this.clickListener?.onOptionSelected(2, option.index)
        }
    }

    class TitleViewHolder constructor(view: View) : OptionViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.tvTitle)
        private val cancelButton: View = view.findViewById(R.id.tvCancel)

        companion object {
            const val TITLE_TYPE = 0
        }

        /**
         * Title rows must carry a MessageDialogResult; only the cancel view reacts to taps, since
         * onOptionClick is left empty here.
         */
        override fun bind(option: DialogResult, clickListener: OnOptionClickListener?) {
            super.bind(option, clickListener)
            option as DialogResult.MessageDialogResult
            titleView.text = option.message
            cancelButton.setOnClickListener(ActionClickListener(clickListener, 2))
        }
    }

    interface OnOptionClickListener {
        fun onOptionSelected(type: Int, position: Int)
    }

    /**
     * Every holder created by onCreateViewHolder is an OptionViewHolder, so this cast holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OptionViewHolder).bind(items[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // item row
            2 -> {
                val view = layoutInflater.inflate(R.layout.error_handler_dialog_item,
                        parent, false)
                ItemViewHolder(view)
            }
            // title row
            1 -> {
                val view = layoutInflater.inflate(R.layout.error_handler_dialog_title,
                        parent, false)
                TitleViewHolder(view)
            }
            else -> {
                throw IllegalArgumentException("Invalid viewType")
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
