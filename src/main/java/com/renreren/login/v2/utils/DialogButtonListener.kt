/*
 * Handles a dialog button click according to kind by casting target to a no-argument lambda, a
 * dialog callback or the activity whose PIN setup is being abandoned. Every branch dismisses the
 * dialog, and the callback branch dismisses it before notifying. The cancel branch reports a
 * user-cancel error to the pending PIN callback, clears it and finishes the activity.
 */
package com.renreren.login.v2.utils

import android.content.DialogInterface
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.ui.updatepp.UpdatePasswordActivity
import com.dalveren.dalnezo.auth.util.AuthTracker

// kind 0 runs an action, 1 notifies a dialog callback, anything else cancels PIN setup
class DialogButtonListener(@JvmField val target: Any, @JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(kind) {
            0 -> {
                (target as () -> Unit).invoke()
                dialog!!.dismiss()
            }
            1 -> {
                // A null target is allowed here and only skips the notification.
                val callback = target as DialogHelper.DialogCallback?
                dialog!!.dismiss()
                if (callback != null) {
                    callback.onPositive()
                }
            }
            else -> {
                val activity = target as UpdatePasswordActivity
                AuthTracker.trackClick(null, "shopee_pay_create_shopeepay_pin", "pin_not_been_set_popup", "quit")
                dialog!!.dismiss()
                val passwordManager = PasswordManager.getInstance()
                val setPinCallback = passwordManager.setPinCallback
                if (setPinCallback != null) {
                    setPinCallback.onError(6, 6, "user cancel", "user cancel")
                    // Cleared after reporting, so later reads of the shared manager find no
                    // pending PIN callback.
                    passwordManager.setPinCallback = null
                }
                activity.finish()
            }
        }
    }
}
