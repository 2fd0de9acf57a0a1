/*
 * Counts each input event the lite window passes to this listener in LiteWindowManager.clickCount
 * and, once that count reaches LiteWindowConfig.maxClickTimes, calls LiteWindowManager.reset to
 * remove the window and stop monitoring.
 */
package com.dalveren.luban.module.litewindow.business

import android.view.InputEvent
import com.dalveren.luban.common.utils.log.LogUtils
import com.dalveren.luban.litewindow.IInputListener
import com.dalveren.luban.module.litewindow.data.LiteWindowConfig

/**
 * Description:
 * increase and check click count
 */
internal class InputEventListener : IInputListener {
    override fun onInputEvent(event: InputEvent?) {
        LogUtils.debug {
            "onInputEvent, event:$event"
        }
        LiteWindowManager.run {
            clickCount++
            if (clickCount >= LiteWindowConfig.maxClickTimes) {
                LogUtils.info(TAG) {
                    "onInputEvent, click:$clickCount, exceed max click times, dismiss"
                }
                LogUtils.debug {
                    "force dismiss liteWindow, reason:exceed max click times"
                }

                // With maxClickTimes 5, the fifth event triggers this; reset sets clickCount back
                // to 0, but does nothing if monitoring is already off.
                reset()
            }
        }
    }
}
