package com.dalveren.dalnezo.auth.shpssdk.ui

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.dalveren.ui.component.base.BaseDialog
import com.dalveren.ui.component.button.PButton

/**
 * The SDK's alert: a title, a description and up to two stacked buttons, the primary one filled
 * and the secondary one outlined. Set up by chaining, then shown; each button's action runs with
 * the dialog as receiver and the clicked button as argument, and decides itself whether to dismiss.
 */
class SppAlertDialog(context: Context) : BaseDialog(context) {
    private var title: CharSequence? = null
    private var desc: CharSequence? = null
    private var primaryText: CharSequence? = null
    private var primaryAction: (BaseDialog.(PButton) -> Unit)? = null
    private var secondaryText: CharSequence? = null
    private var secondaryAction: (BaseDialog.(PButton) -> Unit)? = null

    fun titleInt(@StringRes resId: Int): SppAlertDialog {
        title = context.getString(resId)
        return this
    }

    fun description(@StringRes resId: Int): SppAlertDialog {
        desc = context.getString(resId)
        return this
    }

    fun primaryButton(@StringRes resId: Int, action: BaseDialog.(PButton) -> Unit): SppAlertDialog {
        primaryText = context.getString(resId)
        primaryAction = action
        return this
    }

    fun secondaryButton(@StringRes resId: Int, action: BaseDialog.(PButton) -> Unit): SppAlertDialog {
        secondaryText = context.getString(resId)
        secondaryAction = action
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        val padding = (16 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        // A part left unset is not shown.
        title?.let { root.addView(TextView(context).apply { text = it; textSize = 16f }) }
        desc?.let {
            root.addView(TextView(context).apply {
                text = it
                setPadding(0, padding / 2, 0, padding)
            })
        }
        addButton(root, primaryText, primaryAction, 1)
        addButton(root, secondaryText, secondaryAction, 2)
        setContentView(root)
    }

    private fun addButton(
        root: LinearLayout,
        text: CharSequence?,
        action: (BaseDialog.(PButton) -> Unit)?,
        type: Int
    ) {
        if (text == null) {
            return
        }
        val button = PButton(context, null)
        button.applyType(type)
        button.text = text
        button.setOnClickListener { view -> action?.invoke(this, view as PButton) }
        root.addView(
            button,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = (8 * context.resources.displayMetrics.density).toInt()
            }
        )
    }
}
