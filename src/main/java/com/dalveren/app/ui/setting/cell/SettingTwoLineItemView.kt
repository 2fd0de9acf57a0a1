package com.dalveren.app.ui.setting.cell

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A settings row: the primary line on the left and a trailing view on the right (the callers here
 * set only the primary line). Built in code: onFinishInflate adds the children before they are used.
 */
open class SettingTwoLineItemView(context: Context) : LinearLayout(context) {

    lateinit var primaryView: TextView
    // The trailing slot for a value at the row's end; rows without one hide it.
    lateinit var trailingView: View

    /**
     * An interactive row shows the pressed state of a selectable item; a plain one has no background.
     */
    var interactive: Boolean = true
        set(value) {
            field = value
            applyInteractive()
        }

    fun setTextPrimary(text: CharSequence?) {
        primaryView.text = text
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = dp(16f)
        setPadding(padding, dp(12f), padding, dp(12f))
        primaryView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            maxLines = 1
        }
        addView(primaryView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        trailingView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(dp(8f), 0, 0, 0)
        }
        addView(trailingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        applyInteractive()
    }

    private fun applyInteractive() {
        if (interactive) {
            val value = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
            setBackgroundResource(value.resourceId)
        } else {
            background = null
        }
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
