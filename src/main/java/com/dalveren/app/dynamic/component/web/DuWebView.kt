/*
 * Hosts the web view inside a frame inflated from du_web_view, and adds a weak reference to itself
 * to WebViewRegistry so that hit tests, page show and hide, and layout updates can reach each live
 * instance. updateLayout applies targetHeight to the inner content container only once.
 */
package com.dalveren.app.dynamic.component.web

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.beeasy.toppay.R
import com.facebook.yoga.android.YogaLayout
import com.dalveren.app.ui.webview.WebViewActivity
import com.dalveren.app.util.MainHandlerHolder
import com.ixbevo.dynamic.base.DUContext
import java.lang.ref.WeakReference

class DuWebView(context: Context, val component: DUContext) : FrameLayout(context) {

    lateinit var duContent: FrameLayout
    lateinit var duWebView: WebViewActivity

    /**
     * Set before the height is applied, so later changes to targetHeight are never applied by
     * updateLayout.
     */
    var layoutDone = false
    var targetHeight = 0

    init {
        View.inflate(context, R.layout.du_web_view, this)
        duContent = findViewById(R.id.duContent)
        duWebView = findViewById(R.id.duWebView)
        duWebView.isDUWebView = true
        WebViewRegistry.webViewRefs.add(WeakReference(this))
    }

    fun getDuPageId() = component.accessKey

    fun getWebViewId() = this.duWebView.hashCode().toString()

    fun updateLayout() {
        if (layoutDone) {
            return
        }
        layoutDone = true
        val height: Int = targetHeight
        if (MainHandlerHolder.isMainThread()) {
            duContent.layoutParams.height = height
            duContent.requestLayout()
            (parent as? YogaLayout)?.invalidate(this)
            component.template?.syncYogaSize()
        } else {
            // The height is read now, and the posted task applies it on the main thread.
            MainHandlerHolder.getMainHandler().post(UpdateHeightTask(this, height))
        }
    }
}
