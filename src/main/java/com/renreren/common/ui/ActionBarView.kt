package com.renreren.common.ui

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The title bar BaseActivity puts above each screen's content: a back button and a one-line title.
 */
class ActionBarView(context: Context) : LinearLayout(context) {
    val backView: ImageView = ImageView(context)
    val titleView: TextView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        backView.setImageResource(android.R.drawable.ic_media_previous)
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        titleView.setSingleLine(true)
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.gravity = Gravity.CENTER_VERTICAL
        addView(titleView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    fun setTitleText(title: CharSequence?) {
        titleView.text = title
    }

    fun setBackClickListener(listener: View.OnClickListener?) {
        backView.setOnClickListener(listener)
    }
}
