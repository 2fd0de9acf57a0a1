package com.dalveren.app.ui.setting.ForbiddenZone.aptlog

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * The APT log page as built in code: onFinishInflate, which its activity calls by hand, adds the
 * list and fills it.
 */
class AptLogContentView(context: Context) : AptLogView(context) {

    public override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = VERTICAL
        recyclerView = RecyclerView(context)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setupList()
    }
}
