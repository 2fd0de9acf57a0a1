/*
 * Dismisses a dialog on any button click, and ACTION_SET_PIN first logs a "stay_here" tracking
 * click. CANCEL_SWITCH_ACCOUNT tolerates a null dialog, but ACTION_SET_PIN, DISMISS and every
 * other action throw on null because of !!.
 */
package com.dalveren.app.authentication

import android.content.DialogInterface
import com.dalveren.dalnezo.auth.util.AuthTracker

class DialogClickHandler(val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        when (action) {
            CANCEL_SWITCH_ACCOUNT -> di?.dismiss()
            ACTION_SET_PIN -> {
                AuthTracker.trackClick(
                    null,
                    "shopee_pay_create_shopeepay_pin",
                    "pin_not_been_set_popup",
                    "stay_here",
                )
                di!!.dismiss()
            }
            else -> di!!.dismiss()
        }
    }

    companion object {
        const val CANCEL_SWITCH_ACCOUNT = 0
        const val ACTION_SET_PIN = 1
        const val DISMISS = 2
    }
}
