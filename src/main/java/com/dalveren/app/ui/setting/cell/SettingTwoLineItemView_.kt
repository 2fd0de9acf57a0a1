package com.dalveren.app.ui.setting.cell

import android.content.Context

/**
 * The generated form of SettingTwoLineItemView that callers build in code: its children are added on
 * the first onFinishInflate only, so a second call leaves the row as it is.
 */
class SettingTwoLineItemView_(context: Context) : SettingTwoLineItemView(context) {

    private var alreadyInflated = false

    public override fun onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true
            super.onFinishInflate()
        }
    }
}
