/*
 * Tracks clicks that are registered but not reported within five seconds, and forwards error codes
 * to a single IDDClickTrackMonitor. click stores the action under a hash code in a shared map and
 * posts a delayed timeout check on monitorHandler. reportClick removes that entry, so the later
 * check finds nothing and stays silent. init must run with a non-null monitor while enable is
 * true, and it starts the handler thread. While monitorHandler is null, no timeout check is
 * posted.
 */
package com.dalveren.leego.dre.track

import android.os.Handler
import android.os.HandlerThread
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import java.util.concurrent.ConcurrentHashMap

object DDClickTrackMonitorUtil {


    const val CREATE_ERROR = 100
    const val CLICKABLE_ERROR = 101
    const val VISIBLE_ERROR = 102

    const val UNREGISTER_ERROR = 104
    const val CLICK_LISTENER_ERROR = 103


    const val EVENT_DATA_ERROR = 105
    const val CARD_INFO_ERROR = 106
    const val GET_CALLBACK_ERROR = 107
    const val BIND_ACTION_DATA_ERROR = 108
    const val BIND_TRACKING_DATA_ERROR = 109
    const val GET_ACTION_NAME_ERROR = 110
    const val TIME_OUT_ERROR = 111

    const val OTHER_ERROR = 200

    /**
     * Pending clicks keyed by hash code; it is concurrent so timeout checks on the handler's
     * thread can run alongside callers of click and reportClick.
     */
    private val dataMap = ConcurrentHashMap<Int, Any?>()
    internal var monitorHandler: Handler? = null
    val enable by lazy { DDClickTrackMonitorEnable().invoke() }
    private val handlerThread by lazy { DDClickTrackMonitorHandlerThread().invoke() }

    private var ddClickMonitor: IDDClickTrackMonitor? = null

    fun init(iDDClickTrackMonitor: IDDClickTrackMonitor?) {
        // Only the first non-null monitor is kept, and only while enabled, so the handler thread
        // is started at most once.
        if (enable && iDDClickTrackMonitor != null && ddClickMonitor == null) {
            ddClickMonitor = iDDClickTrackMonitor
            startThreadWithFix(handlerThread)
        }
    }

    fun trackError(errCode: Int, errorMsg: String) {
        if (!enable) {
            return
        }
        ddClickMonitor?.report(errCode, errorMsg)
    }

    fun reportClick(hashCode: Int) {
        if (!enable) {
            return
        }
        dataMap.remove(hashCode)
    }

    fun click(hashCode: Int, action: Any?) {
        if (!enable) {
            return
        }
        if (action == null) {
            trackError(BIND_ACTION_DATA_ERROR, "click action data is null ")
            return
        }
        // Caps pending clicks: with more than 10 waiting, a new click is neither stored nor timed,
        // e.g. the 12th outstanding click is dropped.
        if (dataMap.size > 10) {
            return
        }
        dataMap[hashCode] = action
        // For a duplicate hash code the action is overwritten; the first check to fire after 5000
        // ms reports and removes the entry.
        monitorHandler?.postDelayed({ reportClickTimeout(hashCode, action) }, 5000)
    }

    @JvmStatic
    fun reportClickTimeout(hashCode: Int, msg: Any?) {
        if (dataMap.containsKey(hashCode)) {
            DDClickTrackMonitorUtil.trackError(TIME_OUT_ERROR, msg.toString())
            dataMap.remove(hashCode)
        }
    }

    @JvmStatic
    fun startThreadWithFix(handlerThread: HandlerThread) {
        try {
            // A stack-size adjustment failure is reported as non-fatal, and the thread still
            // starts.
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(handlerThread)
            }
        } catch (ex: Throwable) {
            LuBanMgr.getNonFatalTracker().report(ex)
        }
        handlerThread.start()
    }


    const val HANDLE_ITEM_CARD_NODE_PATH = "a4340d88"
}
