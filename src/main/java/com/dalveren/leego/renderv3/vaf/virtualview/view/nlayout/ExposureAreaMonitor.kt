/*
 * Tracks what fraction of each registered view's area is visible and reports it to that view's
 * listener only when the fraction changes. Polling runs once per frame through Choreographer, and
 * hasOngoingCallback keeps at most one callback pending. The loop is started by registerListener
 * or init. It stops when the map is empty at scheduling time, or on the first frame after destroy.
 * Views are weak keys, and each Entity holds its view only weakly, so registering a view does not
 * keep it alive.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import android.graphics.Rect
import android.view.Choreographer
import android.view.View
import com.dalveren.impression.dre.util.ViewVisibility
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class ExposureAreaMonitor() {

    companion object {
        const val TAG: String = "ExposureAreaMonitor"
    }

    /**
     * Only destroy sets this and nothing here clears it, so later registrations do not restart
     * polling.
     */
    private var destroyed: Boolean = false
    private var hasOngoingCallback: Boolean = false

    private val monitorMap: WeakHashMap<View, Entity> = WeakHashMap<View, Entity>()
    /**
     * Reused for every measurement to avoid allocating a Rect per view per frame.
     */
    private val clipRect: Rect = Rect()

    private fun check() {
        // Iterates a snapshot so listeners can register or unregister during callbacks. A detached
        // view gets its ratio reset to 0 without a callback, so it is reported again once it is
        // visible after reattaching.
        for ((key, value) in monitorMap.toMap()) {
            if (key != null && key.isAttachedToWindow) {
                val visibleRatio = getVisibleRatio(key)
                if (visibleRatio != value.lastVisibleRatio) {
                    value.listener.onExposureAreaChange(key, visibleRatio)
                    value.lastVisibleRatio = visibleRatio
                }
            } else {
                value.lastVisibleRatio = 0F
            }
        }
    }

    private fun getVisibleRatio(view: View): Float {
        if (!ViewVisibility.isAttachedAndVisible(view)) {
            return 0F
        }
        if (!view.getGlobalVisibleRect(clipRect)) {
            return 0F
        }
        // Visible area over full area. For example, a 100x200 view with a 100x50 visible part
        // gives 5000 / 20000 = 0.25.
        return (clipRect.height() * clipRect.width()).toFloat() / (view.height * view.width).toFloat()
    }

    private fun postFrameCallback() {
        if (hasOngoingCallback) {
            return
        }
        if (destroyed || monitorMap.isEmpty()) {
            return
        }

        Choreographer.getInstance().postFrameCallback {
            // Cleared first so the postFrameCallback call below can schedule the next frame.
            hasOngoingCallback = false

            if (destroyed) {
                return@postFrameCallback
            }

            check()
            postFrameCallback()
        }

        // Set after posting; the callback only runs on a later frame, so it always sees this flag
        // as true and then clears it.
        hasOngoingCallback = true
    }

    fun registerListener(targetView: View, listener: Listener) {
        // A duplicate registration is ignored, and the first listener stays in place.
        if (monitorMap.containsKey(targetView)) {
            return
        }

        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(p0: View?) {
            }

            override fun onViewDetachedFromWindow(p0: View?) {
            }
        }

        monitorMap[targetView] = Entity(targetView, listener, attachListener)
        init()
    }

    fun destroy() {
        destroyed = true
    }

    fun init() {
        postFrameCallback()
    }

    fun unregisterListener(targetView: View) {
        // Does not cancel a pending frame; the loop ends at the next frame if the map is now
        // empty.
        monitorMap.remove(targetView)
    }

    interface Listener {
        fun onExposureAreaChange(view: View, percentShow: Float)
    }

    class Entity(targetView: View, listener: Listener, attachListener: View.OnAttachStateChangeListener) {
        private val mWeakTargetView: WeakReference<View> = WeakReference<View>(targetView)
        val weakTargetView: WeakReference<View>
            get() = mWeakTargetView
        private val mListener: Listener = listener
        val listener: Listener
            get() = mListener
        private var mAttachListener: View.OnAttachStateChangeListener = attachListener
        val attachListener: View.OnAttachStateChangeListener
            get() = mAttachListener

        /**
         * Starts at 0, so the first nonzero ratio is reported. A view that stays fully hidden
         * never gets a callback.
         */
        var lastVisibleRatio: Float = 0F
    }
}
