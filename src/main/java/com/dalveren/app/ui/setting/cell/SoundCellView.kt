package com.dalveren.app.ui.setting.cell

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView

/**
 * One row of the notification sound list: the sound's name on the left and, on the right, a radio
 * mark (the accessory, hidden until the list shows it) that is checked for the selected sound.
 * Built in code: the owner calls onFinishInflate once to add the children, before using them.
 */
class SoundCellView(context: Context) : FrameLayout(context) {

    lateinit var titleView: TextView
    lateinit var accessoryView: RadioButton

    var text: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    var isChecked: Boolean
        get() = accessoryView.isChecked
        set(value) {
            accessoryView.isChecked = value
        }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(padding, 0, padding, 0)
        isClickable = true
        titleView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            maxLines = 1
        }
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.START))
        // The row takes the click; the mark only shows the state.
        accessoryView = RadioButton(context).apply {
            isClickable = false
            isFocusable = false
            visibility = View.GONE
        }
        addView(accessoryView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END))
    }
}
