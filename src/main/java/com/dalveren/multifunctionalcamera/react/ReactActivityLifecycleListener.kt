/*
 * Relays React host resume and pause to a HostStateCallback, but only for the activity hosting
 * this view. rootTag records the host, taken from the enclosing ReactRootView, or else from the
 * current activity tag. When the view is not yet attached, rootTag is filled in by
 * ReactViewAttachListener on first attach. resumed and resumeReady together suppress the first
 * resume that follows a pause which came before any resume.
 */
package com.dalveren.multifunctionalcamera.react

import android.app.Activity
import android.view.View
import android.view.ViewParent
import androidx.core.view.ViewCompat
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactContext
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.view.HostStateCallback

class ReactActivityLifecycleListener(
    view: View,
    val reactContext: ReactContext,
    val viewListener: HostStateCallback?
) : LifecycleEventListener {

    /**
     * Stays 0 until the host is known, so before attach only an activity tag of 0 passes the
     * checks below.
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
            view.addOnAttachStateChangeListener(ReactViewAttachListener(view, this, view))
        }
        // Starts ready, so the first matching resume after construction calls onResume.
        resumeReady = true
    }

    override fun onHostResume() {
        val activityTag = getActivityTag()
        // Int.MIN_VALUE means there is no current activity, and the event is dropped.
        if (activityTag != Int.MIN_VALUE && activityTag == rootTag) {
            if (resumeReady) {
                // Example: construct, pause, resume, resume. The pause sets resumeReady to false
                // because nothing was resumed yet. The first resume only re-arms it, and the
                // second calls onResume.
                resumed = true
                viewListener?.onResume()
            } else {
                resumeReady = true
            }
        }
    }

    override fun onHostPause() {
        val activityTag = getActivityTag()
        if (activityTag != Int.MIN_VALUE && activityTag == rootTag) {
            viewListener?.onPause()
            // After a resume has been seen, this stays true, so the next resume is forwarded.
            resumeReady = resumed
        }
    }

    override fun onHostDestroy() {}

    /**
     * A ReactHostActivity supplies its own reactTag. Other activities fall back to their hashCode.
     */
    private fun getActivityTag(): Int {
        val activity: Activity? = reactContext.currentActivity
        return if (activity != null) {
            if (activity is ReactHostActivity) activity.reactTag else activity.hashCode()
        } else {
            Int.MIN_VALUE
        }
    }

    class ReactViewAttachListener(
        private val attachTarget: View,
        private val lifecycle: ReactActivityLifecycleListener,
        private val lifecycleView: View
    ) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(view: View) {
            // Runs once, then resolves rootTag the same way the init block does for an already
            // attached view.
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
         * Walks up the parent chain and returns the nearest ReactRootView, or null once a parent
         * is not a View.
         */
        fun findReactRootView(view: View): ReactRootView? {
            if (view is ReactRootView) {
                return view
            }
            val parent: ViewParent? = view.parent
            if (parent is View) {
                return findReactRootView(parent)
            }
            return null
        }
    }
}
