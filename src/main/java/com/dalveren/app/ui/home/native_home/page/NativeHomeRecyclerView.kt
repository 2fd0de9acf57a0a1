/*
 * RecyclerView for the native home list that does not intercept touches landing on a registered
 * web view or a live React Native view, so those embedded views keep their gestures, scrolls
 * included. Normal RecyclerView interception applies only when neither hit test reports a match.
 */
package com.dalveren.app.ui.home.native_home.page

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.dynamic.component.rn.ReactViewRegistry
import com.dalveren.app.dynamic.component.rn.TouchHitTest
import com.dalveren.app.dynamic.component.web.HitTestAction
import com.dalveren.app.dynamic.component.web.WebViewRegistry
import kotlin.jvm.internal.Ref

class NativeHomeRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Skip interception when a registered web or React Native view is under the touch
        val touchedWebView = Ref.BooleanRef()
        // The action receives the event and the flag ref; a true flag afterwards means a web view
        // was hit.
        WebViewRegistry.forEachWebView(HitTestAction(e, touchedWebView))
        if (touchedWebView.element) {
            return false
        }
        val touchedReactView = Ref.BooleanRef()
        ReactViewRegistry.forEachLiveView(TouchHitTest(e, touchedReactView))
        if (touchedReactView.element) {
            return false
        }
        return super.onInterceptTouchEvent(e)
    }


}
