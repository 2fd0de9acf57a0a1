/*
 * Stalls the main looper in several separate ways so that block detection can be exercised. A
 * posted message, the click callback itself and a one-shot idle handler each sleep 9 seconds, and
 * every ACTION_DOWN touch is delayed by 1 second before dispatch. The page reports itself to
 * tracking under a fixed label.
 */
package com.dalveren.demoluban.portal.block

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.view.MotionEvent
import android.widget.Button
import com.beeasy.toppay.R
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.common.utils.page.PageTrackingInfo
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

class BlockTestActivity: Activity(), PageTrackable {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread. Pending posts are
     * cleared in onDestroy.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        LLog.debug("LooperActivity", "action: ${ev?.action}")
        // Only ACTION_DOWN sleeps, so each tap, including taps on the buttons below, starts 1
        // second late while move and up events pass straight through.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            try {
                Thread.sleep(1000)
            } catch (ignored: Throwable) {}
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getPageTracking(): PageTrackingInfoProvider {
        return BlockPageTracking()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_block)

        // The click returns at once. The 9-second stall happens later, when the looper reaches the
        // posted message.
        findViewById<Button>(R.id.test_message).setOnClickListener { postBlockingMessage(this) }
        // Sleeps inside the click callback itself, so the stall is part of handling the touch.
        findViewById<Button>(R.id.trigger_normal_block).setOnClickListener { blockMainThread() }
        findViewById<Button>(R.id.trigger_idle_handler).setOnClickListener { addBlockingIdleHandler(this) }
        findViewById<Button>(R.id.trigger_touch_event).setOnClickListener { triggerTouchEvent(this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a blocking message that has not yet run. One that is already sleeping keeps
        // running.
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        private fun postBlockingMessage(activity: BlockTestActivity) {
            activity.mainHandler.post {
                try {
                    Thread.sleep(9000)
                } catch (ignored: Throwable) {
                }
            }
        }

        private fun blockMainThread() {
            try {
                Thread.sleep(9000)
            } catch (ignored: Throwable) {
            }
        }

        private fun addBlockingIdleHandler(activity: BlockTestActivity) {
            // Looper.getQueue exists only from API 23, so on older devices this button does
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Looper.getMainLooper().queue.addIdleHandler(BlockingIdleHandler())
            }
        }

        private class BlockingIdleHandler : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                try {
                    Thread.sleep(9000)
                } catch (ignored: Throwable) {
                }
                // Returning false removes the handler after one run, so each click blocks once, at
                // the next idle point.
                return false

            }
        }

        private fun triggerTouchEvent(activity: BlockTestActivity) {
        }

    }

    class BlockPageTracking: PageTrackingInfoProvider {

        override fun getPageTrackingInfo(): PageTrackingInfo {
            return PageTrackingInfo("LooperActivity", false)
        }

    }

}
