/*
 * Returns the current stack trace text followed by a fixed dispose-caller label.
 */
package com.dalveren.luban.litewindow

import android.util.Log

internal object WindowInputEventReceiverDisposeCaller : () -> String {
    override fun invoke(): String =
        Log.getStackTraceString(Exception()) + "WindowInputEventReceiver, dispose, caller:"
}
