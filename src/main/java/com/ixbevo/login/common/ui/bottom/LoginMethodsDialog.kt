/*
 * Bottom sheet that shows login methods in a non-scrolling grid and reports the outcome through
 * Listener. The caller sets listener and methods before the view is created. onCreateDialog
 * installs the show and cancel listeners, and onCreateView sizes the grid from the method count
 * and submits the rows. Picking a method calls onMethodSelected and then dismisses the sheet, the
 * cancel button reports BY_BUTTON, and cancelling the dialog reports BY_OUTSIDE through
 * CancelListener.
 */
package com.ixbevo.login.common.ui.bottom

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixbevo.login.common.ui.bottom.LoginMethodsAdapter.RowItem
import com.ixbevo.dynamic.render.view.list.GridSpacingItemDecoration

class LoginMethodsDialog : BottomSheetDialogFragment() {

    interface Listener {
        fun onMethodSelected(method: LoginMethodInfo)

        fun onDismiss(reason: DismissReason)

        enum class DismissReason {
            BY_BUTTON,
            BY_OUTSIDE
        }
    }

    /**
     * This is read when each event happens, so it can be set or replaced at any time before the
     * user acts. While it is null, no callback is made.
     */
    var listener: Listener? = null

    /**
     * This is read only in onCreateView, so changing it afterwards does not update a grid that is
     * already shown.
     */
    var methods: List<LoginMethodInfo> = emptyList()
    lateinit var availableMethods: List<LoginMethod>

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: LoginMethodsAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener(SheetShowListener())
            setOnCancelListener(CancelListener(this@LoginMethodsDialog))
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            R.layout.bottom_login_methods,
            container,
            false
        )

        recyclerView = rootView.findViewById(R.id.rv_methods)
        val btnCancel = rootView.findViewById<TextView>(R.id.btn_cancel)

        // The selection is reported before the sheet closes, so the listener receives the choice
        // first.
        adapter = LoginMethodsAdapter {
            listener?.onMethodSelected(it)
            dismissAllowingStateLoss()
        }

        val size = methods.size
        // The column count follows the number of methods so that one or two options fill the row.
        // A count of 1 gives one column and 2 gives two, while 0, 3 or more give three. For
        // example, 5 methods lay out as rows of 3 and 2.
        val spanCount = when (size) {
            1 -> 1
            2 -> 2
            else -> 3
        }
        recyclerView.layoutManager = NoScrollGridLayoutManager(requireContext(), spanCount)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)

        // 设置间距
        val spacingInPixels =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32.0f,
                resources.displayMetrics
            ).toInt() // 32dp转换为像素
        recyclerView.addItemDecoration(GridSpacingItemDecoration(spanCount, spacingInPixels, spacingInPixels))

        adapter.submitList(methods.map { RowItem.Method(it) })

        btnCancel.setOnClickListener {
            listener?.onDismiss(Listener.DismissReason.BY_BUTTON)
            dismiss()
        }
        return rootView
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }
}
