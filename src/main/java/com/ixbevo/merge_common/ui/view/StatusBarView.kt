/*
 * Bare View subclass exposing only the constructor used for XML inflation.
 */
package com.ixbevo.merge_common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarView : View {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
}
