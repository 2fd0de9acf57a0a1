/*
 * Posted by updateLayout from off the main thread, it does the same height update there: sets the
 * content height, requests layout, invalidates the Yoga parent and syncs the template size.
 */
package com.dalveren.app.dynamic.component.web

import com.facebook.yoga.android.YogaLayout

class UpdateHeightTask: Runnable {
    val height: Int
    val view: DuWebView
    constructor(v: DuWebView, h: Int) {
        this.view = v
        this.height = h
    }
    override fun run() {
        view.duContent.layoutParams.height = height
        view.duContent.requestLayout()
        (view.parent as? YogaLayout)?.invalidate(view)
        view.component.template?.syncYogaSize()
    }
}
