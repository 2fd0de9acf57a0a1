/*
 * Plain View that the base activity sizes and colours as its status bar.
 */
package com.dalveren.dalnezo.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {
}
