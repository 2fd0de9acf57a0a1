package com.dalveren.luban.module.focuswindow.server

/**
 * initTime is read each time the message is built, not when the object is created.
 */
internal object InitManagerLog : () -> Any {
    override fun invoke() = "initManager ${FocusWindowManager.initTime}"
}
