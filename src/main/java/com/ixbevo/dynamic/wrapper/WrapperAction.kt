package com.ixbevo.dynamic.wrapper

import android.content.Context
import com.ixbevo.dynamic.actions.PickAndExtractQRAction.PickImageCallback

fun interface WrapperAction {
    /**
     * Performs an action with specific parameters and processes it through a callback.
     */
    fun pickAndExtractQRCode(context: Context, params: String, callback: PickImageCallback)


    object DefaultActions {
        // Replies at once with two empty strings, so callers still receive a callback.
        val NO_OP: WrapperAction = WrapperAction { _, _, callback -> callback.invoke("", "") }
    }
}
