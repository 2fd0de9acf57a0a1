/*
 * Listens to scrolling of a RecyclerView found through the platform manager's view finder and
 * passes each non-zero scroll to the base handler's handleScrollEvent, firing a "turn" state event
 * first whenever the vertical direction changes. onCreate builds the listener and attaches it on
 * the UI thread with a short bounded wait, onDisable detaches it from the view the same reference
 * resolves to, and onDestroy drops the stored listener. The listener's own fields carry offsets
 * and last deltas from one callback to the next. Errors go to the SDK exception callback instead
 * of being thrown.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.animation

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dalveren.leego.bindingx.core.PlatformManager
import com.dalveren.leego.bindingx.core.internal.AbstractScrollEventHandler
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class BindingXScrollHandler(
    context: Context?, manager: PlatformManager?, vararg extension: Any
) : AbstractScrollEventHandler(context, manager, *extension) {

    /**
     * Held so onDisable can detach this same instance from the view; null until onCreate builds it
     * and again after onDestroy.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Returns false when the reference does not resolve to a RecyclerView, when attaching throws,
     * or when the UI-thread block loses the claim; any other thrown error is reported and also
     * yields false.
     */
    override fun onCreate(sourceRef: String, eventType: String): Boolean {
        try {
            val targetView = mPlatformManager?.viewFinder?.findViewBy(sourceRef)
            if (targetView !is RecyclerView) {
                return false
            }
            scrollListener = object : RecyclerView.OnScrollListener() {
                private var mContentOffsetX: Int = 0
                private var mContentOffsetY: Int = 0
                private var mLastDx: Int = 0
                private var mLastDy: Int = 0
                // mTy holds the vertical offset at the last direction turn; nothing here changes
                // mTx, so deltaX is the whole horizontal offset.
                private var mTx: Int = 0
                private var mTy: Int = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        val scrollOffsetX = recyclerView.computeHorizontalScrollOffset()
                        val scrollOffsetY = recyclerView.computeVerticalScrollOffset()
                        // RecyclerView also calls onScrolled with 0, 0 after a layout pass; such
                        // calls return before any stored state changes.
                        if (dx == 0 && dy == 0) {
                            return
                        }
                        mContentOffsetX = scrollOffsetX
                        mContentOffsetY = scrollOffsetY
                        var isTurn = false
                        // mLastDy starts at 0, so the first real scroll counts as a turn. Example:
                        // offset 100 with dy 5 after dy -3 is a turn, so mTy becomes 100 and
                        // deltaY is 0; a next scroll to 108 with dy 8 gives deltaY 8.
                        if (!isSameDirection(dy, mLastDy)) {
                            isTurn = true
                            mTy = mContentOffsetY
                        }
                        val deltaX = mContentOffsetX - mTx
                        val deltaY = mContentOffsetY - mTy
                        mLastDx = dx
                        mLastDy = dy
                        // For the same callback, the turn event is fired before the regular scroll
                        // event.
                        if (isTurn) {
                            this@BindingXScrollHandler.fireEventByState(
                                "turn",
                                mContentOffsetX.toDouble(),
                                mContentOffsetY.toDouble(),
                                dx.toDouble(),
                                dy.toDouble(),
                                deltaX.toDouble(),
                                deltaY.toDouble()
                            )
                        }
                        this@BindingXScrollHandler.handleScrollEvent(
                            mContentOffsetX.toDouble(),
                            mContentOffsetY.toDouble(),
                            dx.toDouble(),
                            dy.toDouble(),
                            deltaX.toDouble(),
                            deltaY.toDouble()
                        )
                    } catch (e: Throwable) {
                        DRERenderSDK.exceptionCallback?.onException(
                            Exception("BindingXScrollHandler#onCreate", e)
                        )
                    }
                }

                // Zero matches neither sign, so a zero on either side counts as a change of
                // direction.
                private fun isSameDirection(d1: Int, d2: Int): Boolean {
                    return d1 > 0 && d2 > 0 || d1 < 0 && d2 < 0
                }
            }
            // The listener is added on the UI thread while this thread waits at most 100 ms. After
            // the wait, if the posted block has not started, it is told to skip attaching and the
            // method returns false; if it has started, the method waits for it to finish.
            val latch = CountDownLatch(1)
            // Both the UI block and the waiting thread try to flip this; whichever wins decides
            // whether the listener gets attached.
            val claimed = AtomicBoolean(false)
            // Written on the UI thread and read only after the latch opens, which orders the write
            // before the read.
            var result = false
            scrollListener?.apply {
                ThreadUtils.runOnUiThread(Runnable {
                    try {
                        if (claimed.compareAndSet(false, true)) {
                            targetView.addOnScrollListener(this)
                            result = true
                        }
                    } catch (e: Throwable) {
                        DRERenderSDK.exceptionCallback?.onException(
                            Exception("BindingXScrollHandler#targetView.addOnScrollListener", e)
                        )
                    } finally {
                        latch.countDown()
                    }
                })
                if (!latch.await(100, TimeUnit.MILLISECONDS) && !claimed.compareAndSet(false, true)) {
                    latch.await()
                }
            }
            return result
        } catch (e: Throwable) {
            DRERenderSDK.exceptionCallback?.onException(
                Exception("BindingXScrollHandler#onScrolled", e)
            )
            return false
        }
    }

    override fun onStart(sourceRef: String, eventType: String) {
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            // Only the reference is dropped; the listener stays on the view unless onDisable
            // removed it earlier, and after this onDisable has nothing to remove.
            scrollListener = null
        } catch (e: Throwable) {
            DRERenderSDK.exceptionCallback?.onException(
                Exception("BindingXScrollHandler#onDestroy", e)
            )
        }
    }

    // 在activity执行onPause生命周期时回调
    override fun onActivityPause() {

    }

    // 在activity执行onResume生命周期时回调
    override fun onActivityResume() {

    }

    override fun onDisable(sourceRef: String, eventType: String): Boolean {
        try {
            super.onDisable(sourceRef, eventType)
            val targetView = mPlatformManager?.viewFinder?.findViewBy(sourceRef)
            // Returns true for any RecyclerView, even when no listener was held to remove.
            if (targetView is RecyclerView) {
                scrollListener?.let {
                    targetView.removeOnScrollListener(it)
                }
                return true
            }
            return false
        } catch (e: Throwable) {
            DRERenderSDK.exceptionCallback?.onException(
                Exception("BindingXScrollHandler#onDisable", e)
            )
            return false
        }
    }
}
