package com.dalveren.chat.sdk.ui.common

import android.view.View

import com.dalveren.dalnezo.auth.auth.model.param.VerifyButtonInfo
import com.dalveren.dalnezo.auth.password.ui.ExceptionActivity
import com.dalveren.dalnezo.auth.password.ui.ExceptionButtonCallback
import com.dalveren.dalnezo.auth.password.ui.verify.VerifyForgotPopUpUtil

// Shared click listener; the id selects which of the handlers runs.
class SwitchClickListener(
    private val id: Int,
    private val receiver: Any,
    private val argument: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Id 0 expects an ActionDropDown receiver and a DropDownItem argument; any other id
        // expects an ExceptionHandlerObserver and a VerifyButtonInfo. A mismatch throws
        // ClassCastException on click.
        when (id) {
            0 -> {
                val dropDown = receiver as ActionDropDown
                val dropDownItem = argument as ActionDropDown.DropDownItem
                // The popup is closed before the item listener is told about the click.
                dropDown.popupWindow?.dismiss()
                dropDown.itemListener?.onItemClick(dropDownItem.key)
            }
            else -> {
                val observer = receiver as ExceptionActivity.ExceptionHandlerObserver
                val buttonInfo = argument as VerifyButtonInfo
                VerifyForgotPopUpUtil.handleButtonClick(
                    observer.activity,
                    buttonInfo,
                    true,
                    ExceptionButtonCallback(observer, buttonInfo)
                )
            }
        }
    }
}
