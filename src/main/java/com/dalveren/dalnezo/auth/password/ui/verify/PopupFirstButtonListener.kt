package com.dalveren.dalnezo.auth.password.ui.verify

import android.app.Activity
import android.view.View
import com.dalveren.dalnezo.auth.auth.model.param.VerifyButtonInfo

/**
 * The first (Shopee app) button of the forgot-PIN popup: it closes the popup and follows the button's link. Once
 * the jump is done, a button of action type 2 ends the PIN dialog with code 26, as the exception
 * page's buttons do; other buttons leave the PIN input open.
 */
class PopupFirstButtonListener(
    val fragment: VerifyPasswordDialogFragment,
    val dialog: ForgotPinDialog,
    val activity: Activity,
    val buttonInfo: VerifyButtonInfo
) : View.OnClickListener, VerifyForgotPopUpUtil.ActionCallback {

    override fun onClick(v: View?) {
        dialog.dismiss()
        VerifyForgotPopUpUtil.handleButtonClick(activity, buttonInfo, true, this)
    }

    override fun onConfirm() {
        if (buttonInfo.actionType == 2) {
            fragment.lastErrorCode = 26
            fragment.callback?.onError(26, 26, "", "")
            fragment.dismiss()
        }
    }
}
