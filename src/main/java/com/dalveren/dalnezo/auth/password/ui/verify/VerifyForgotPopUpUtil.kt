/*
 * Handles the buttons of the forgot-PIN prompt. handleButtonClick opens the button's link, and on
 * the isShopee path with no app to take that link it hands off to showDownloadAppPopUp, which
 * shows a ForgotPinDialog offering the backup link. ActionCallback.onConfirm is the only signal
 * back to the caller, fired after a direct jump or after the popup's positive button. Launch
 * errors are logged and swallowed.
 */
package com.dalveren.dalnezo.auth.password.ui.verify

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.auth.model.param.VerifyButtonInfo
import com.dalveren.dalnezo.common.util.ResourceUtil
import text.LogHelper

object VerifyForgotPopUpUtil {

    @JvmStatic
    fun handleButtonClick(
        activity: Activity?,
        info: VerifyButtonInfo,
        isShopee: Boolean,
        callback: ActionCallback
    ) {
        // Returns without calling the callback when there is no activity or when the info fails
        // isValid.
        activity ?: return
        if (!info.isValid()) {
            return
        }
        val link = info.jumpLink
        try {
            // Only action type 1 launches anything; every other type falls straight through to
            // onConfirm.
            if (info.actionType == 1) {
                if (isShopee) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(link)
                    // A missing package manager counts as not installed and leads to the popup.
                    val isInstalled = activity.packageManager?.resolveActivity(intent, 0) != null
                    // useForceJump is passed in as the popup's isShopee flag, so it picks the
                    // string set: a link with the shorter prefix but not the longer one gets the
                    // first set, and any other link gets the alternative set.
                    val useForceJump = link.startsWith("shopee") && !link.startsWith("shopeepay")
                    if (!isInstalled) {
                        showDownloadAppPopUp(
                            activity,
                            info.backupActionType,
                            info.backupLink,
                            useForceJump,
                            callback
                        )
                        // Returning here skips onConfirm; the popup's positive button calls it
                        // instead.
                        return
                    }
                    activity.startActivity(intent)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(link)
                    activity.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            LogHelper.logInfoTagged("VerifyForgotPopUpUtil", "showForgotPinPopUp handle button click error: $e")
        }
        // Runs after a successful jump and also after a logged launch error.
        callback.onConfirm()
    }

    @JvmStatic
    fun showDownloadAppPopUp(
        activity: Activity?,
        type: Int,
        link: String?,
        isShopee: Boolean,
        callback: ActionCallback?
    ) {
        activity ?: return
        // No dialog is shown when LogHelper.isNullOrEmpty reports the link as empty.
        if (LogHelper.isNullOrEmpty(link)) {
            return
        }
        val dialog = ForgotPinDialog(activity)
        var title = ResourceUtil.getString(R.string.bank_activate_forgoy_pin_download_shopee_app_title)
        var prompt = ResourceUtil.getString(R.string.bank_activate_forgoy_pin_download_shopee_app_prompt)
        var confirmButtonText = ResourceUtil.getString(R.string.bank_activate_forgoy_pin_download_shopee_app_button_download)
        var cancelButtonText = ResourceUtil.getString(R.string.bank_activate_forgoy_pin_download_shopee_app_button_cancel)
        if (!isShopee) {
            title = ResourceUtil.getString(R.string.bank_activate_forgoy_pin_download_target_app_title)
            prompt = ResourceUtil.getString(R.string.bank_activate_forgoy_pin_download_target_app_prompt)
            confirmButtonText = ResourceUtil.getString(R.string.bank_activate_forgoy_pin_download_target_app_button_download)
            cancelButtonText = ResourceUtil.getString(R.string.bank_activate_forgoy_pin_download_target_app_button_cancel)
        }
        // The close icon is hidden, so the dialog offers only its two buttons.
        dialog.findViewById<ImageView>(R.id.iv_cancel)!!.visibility = View.GONE
        dialog.findViewById<TextView>(R.id.spp_dialog_title)?.text = title
        dialog.findViewById<TextView>(R.id.spp_dialog_content)?.text = prompt
        val onConfirmAction = View.OnClickListener {
            dialog.dismiss()
            try {
                // Only type 1 opens the link; any other type just dismisses the dialog and
                // confirms.
                if (type == 1) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(link)
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                LogHelper.logInfoTagged("VerifyForgotPopUpUtil", "showDownloadAppPopUp handle button click error: $e")
            }
            callback?.onConfirm()
        }
        dialog.findViewById<TextView>(R.id.spp_dialog_positive)?.apply {
            text = confirmButtonText
            setOnClickListener(onConfirmAction)
        }
        // Cancel only dismisses the dialog and never calls the callback.
        dialog.setNegativeButton(cancelButtonText) { _: View? -> dialog.dismiss() }
        dialog.show()
    }

    interface ActionCallback {
        fun onConfirm()
    }
}
