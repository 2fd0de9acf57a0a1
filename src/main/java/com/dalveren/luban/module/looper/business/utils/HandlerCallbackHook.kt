/*
 * Records each handled message in MessageLogHelper, then delegates to its callback, returning
 * false when none is set or it throws.
 */
package com.dalveren.luban.module.looper.business.utils

import android.os.Handler
import android.os.Message

class HandlerCallbackHook : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        return try {
            MessageLogHelper.pendingMessage = msg
            MessageLogHelper.callback?.handleMessage(msg) ?: false
        } catch (e: Throwable) {
            false
        }
    }
}
