package com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One row of the PFB status list: the message, and its sync status at the end. Built in code, so
 * its owner calls onFinishInflate once before showing it.
 */
class PfbStatusItemContentView(context: Context) : LinearLayout(context) {

    private val messageView = TextView(context)
    private val statusView = TextView(context)

    public override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(messageView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(statusView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setStatusView(item: PFBStatus) {
        messageView.text = item.message
        statusView.text = item.status.name
    }
}
