/*
 * Only logs input enable or disable as sendingRequest changes: true logs disableInput, false logs
 * enableInput, and no view is touched.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import androidx.lifecycle.Observer
import text.LogHelper

class SendingStateObserver : Observer<Boolean> {
    override fun onChanged(sendingRequest: Boolean) {
        if (sendingRequest) {
            // disableInput
            LogHelper.logDebug(TAG, "disableInput")
        } else {
            // enableInput
            LogHelper.logDebug(TAG, "enableInput")
        }
    }

    companion object {
        private const val TAG = "ChangePinReEnterFragment"
    }
}
