/*
 * Receives a LiteWindow's show and dismiss callbacks and keeps the manager's show loop going. When
 * a window is dismissed with maybeShowAgain, it sets waitingForFocus and posts dismissTask again
 * after LiteWindowConfig.interval, so the window is shown over and over until dismissTask stops or
 * skips showing. onWindowShow only logs.
 */
package com.dalveren.luban.module.litewindow.business

import android.app.Activity
import com.dalveren.luban.common.utils.log.LogUtils
import com.dalveren.luban.litewindow.IWindowStatus
import com.dalveren.luban.litewindow.LiteWindow
import com.dalveren.luban.module.litewindow.data.LiteWindowConfig

internal class WindowStatusListener : IWindowStatus {

    override fun onWindowDismiss(liteWindow: LiteWindow, maybeShowAgain: Boolean) {
        LogUtils.debug {
            "onWindowDismiss, maybeShowAgain:$maybeShowAgain, activity:${liteWindow.context}, pageId:${
                PageIdResolver.getPageId(liteWindow.context as Activity?)
            }"
        }

        LiteWindowManager.run {
            // When maybeShowAgain is false, nothing is scheduled, and the manager keeps its
            // current activity and monitoring state.
            if (maybeShowAgain) {
                LogUtils.debug {
                    "waiting for Activity focus, will add window again after:${LiteWindowConfig.interval}ms"
                }
                waitingForFocus = true
                // Posted on the manager's handler, so reset's removeCallbacks cancels it if the
                // session ends before the interval runs out.
                handler.value.postDelayed(dismissTask, LiteWindowConfig.interval)
            }
        }
    }

    override fun onWindowShow(liteWindow: LiteWindow) {
        LogUtils.debug {
            "onWindowShow, activity:${liteWindow.context}, pageId:${
                PageIdResolver.getPageId(liteWindow.context as Activity?)
            }"
        }
    }
}
