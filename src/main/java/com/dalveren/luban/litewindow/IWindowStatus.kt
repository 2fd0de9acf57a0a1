package com.dalveren.luban.litewindow

/**
 * Told when a LiteWindow has been shown and when it is gone again.
 */
interface IWindowStatus {

    fun onWindowShow(liteWindow: LiteWindow)

    /** maybeShowAgain is true when the window removed itself after its alive time. */
    fun onWindowDismiss(liteWindow: LiteWindow, maybeShowAgain: Boolean)
}
