/*
 * Relays React host resume and pause to an ActivityStateCallback, only when the current activity
 * matches the host recorded in rootTag. The logic matches ReactActivityLifecycleListener, using
 * the ReactRootView and ReactContext types imported here. MultiFunCameraViewManagerV2 registers it
 * with the React context and calls onDestroy on its callback when the view is dropped.
 */
package com.dalveren.multifunctionalcamera.react

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.shopee.react.ReactRootView
import com.facebook.shopee.react.bridge.ReactContext
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.view.ActivityStateCallback

class SdkV2ActivityLifecycleListener(
    view: View,
    val reactContext: ReactContext,
    val viewListener: ActivityStateCallback?
) : LifecycleEventListener {

    /**
     * Remains 0 until the host is resolved, either in init or by SdkV2ViewAttachListener on first
     * attach.
     */
    private var rootTag = 0

    private var resumed = false

    private var resumeReady = false

    init {
        if (ViewCompat.isAttachedToWindow(view)) {
            val rootView = findReactRootView(view)
            if (rootView == null) {
                rootTag = getActivityTag()
            } else {
                rootTag = rootView.rootViewTag
            }
        } else {
            view.addOnAttachStateChangeListener(SdkV2ViewAttachListener(view, this, view))
        }
        // resumeReady begins true, so the first matching resume is forwarded.
        resumeReady = true
    }

    override fun onHostResume() {
        val activityTag = getActivityTag()
        // Events arrive for every activity, so only the one whose tag equals rootTag is handled. A
        // missing activity yields Int.MIN_VALUE and is ignored.
        if (activityTag != Int.MIN_VALUE && activityTag == rootTag) {
            if (resumeReady) {
                resumed = true
                viewListener?.onResume()
            } else {
                // A resume that follows a pause with no earlier resume only re-arms the flag. The
                // next resume is forwarded.
                resumeReady = true
            }
        }
    }

    override fun onHostPause() {
        val activityTag = getActivityTag()
        if (activityTag != Int.MIN_VALUE && activityTag == rootTag) {
            viewListener?.onPause()
            // Copies resumed, which is false only if no resume was ever forwarded.
            resumeReady = resumed
        }
    }

    override fun onHostDestroy() {}

    private fun getActivityTag(): Int {
        val activity: Activity? = reactContext.currentActivity
        return if (activity != null) {
            // The hashCode fallback applies to any activity that is not a ReactHostActivity.
            if (activity is ReactHostActivity) activity.reactTag else activity.hashCode()
        } else {
            Int.MIN_VALUE
        }
    }

    class SdkV2ViewAttachListener(
        private val attachTarget: View,
        private val lifecycle: SdkV2ActivityLifecycleListener,
        private val lifecycleView: View,
    ) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(view: View) {
            // Detaches itself before resolving rootTag, so later re-attaches do not change the
            // recorded host.
            attachTarget.removeOnAttachStateChangeListener(this)
            val rootView: ReactRootView? = findReactRootView(lifecycleView)
            if (rootView == null) {
                lifecycle.rootTag = lifecycle.getActivityTag()
            } else {
                lifecycle.rootTag = rootView.rootViewTag
            }
        }

        override fun onViewDetachedFromWindow(view: View) {}
    }

    companion object {
        /**
         * Recursively climbs parents until a ReactRootView is found. It returns null when the
         * chain ends at a parent that is not a View.
         */
        fun findReactRootView(view: View): ReactRootView? {
            if (view is ReactRootView) {
                return view
            }
            val parent = view.parent
            return if (parent is View) {
                findReactRootView(parent)
            } else {
                null
            }
        }
    }
}
