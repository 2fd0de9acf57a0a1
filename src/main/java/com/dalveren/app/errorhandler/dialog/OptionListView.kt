/*
 * Hosts the option list inside a bottom sheet and lays its rows out vertically. When a listener is
 * set, it installs an adapter click listener that dismisses the sheet and passes item picks on to
 * that listener.
 */
package com.dalveren.app.errorhandler.dialog

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.appkit.btmsheet.BottomSheet
import com.dalveren.app.errorhandler.IssueReportDialogHandler
import java.lang.ref.WeakReference

class OptionListView : RecyclerView {
    var listener: DialogCallback? = null
        /**
         * Assigning requires the adapter to already be a ListOptionDialogAdapter, or the
         * optionsAdapter cast throws; null clears the adapter's click listener.
         */
        private set(value) {
            field = value
            value?.let {
                optionsAdapter.clickListener = object : ListOptionDialogAdapter.OnOptionClickListener {

                    override fun onOptionSelected(type: Int, position: Int) {
                        when (type) {
                            // title row
                            1 -> {
                                dialog?.dismiss()
                            }
                            // item row
                            2 -> {
                                dialog?.dismiss()
                                // The listener is cast to IssueReportDialogHandler and given the
                                // item index after the sheet is dismissed.
                                listener?.let { (it as IssueReportDialogHandler).checkStateOption(position) }
                            }
                            else -> dialog?.dismiss()
                        }
                    }
                }
            } ?: let {
                optionsAdapter.clickListener = null
            }
        }

    private val optionsAdapter: ListOptionDialogAdapter
        get() = adapter as ListOptionDialogAdapter

    /**
     * Held weakly so the view does not keep the sheet alive; once the sheet is collected, or if it
     * was never set, dismiss calls are skipped.
     */
    private var dialogRef: WeakReference<BottomSheet>? = null
    private val dialog: BottomSheet?
        get() = dialogRef?.get()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
    }

    fun setDialog(dialog: BottomSheet) {
        dialogRef = WeakReference(dialog)
    }

    companion object {
        /** Sets the view's listener (its setter is private), in the static form the Java callers use. */
        @JvmStatic
        fun setListener(view: OptionListView, listener: DialogCallback?) {
            view.listener = listener
        }
    }
}
