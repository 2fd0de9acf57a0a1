package com.dalveren.app.ui.image.crop

import android.view.KeyEvent
import android.view.View
import com.beeasy.toppay.R
import com.google.android.datatransport.runtime.scheduling.persistence.m
import com.dalveren.chat.sdk.stickybanner.model.GenericBuyerDriverOrderBanner
import com.dalveren.chat.sdk.ui.chatroom.cell.FoodEditOrderView
import com.dalveren.chat.sdk.ui.chatroom.view.stickybanner.CopyActionStickyBanner
import com.dalveren.dalnezo.auth.password.core.captcha.CaptchaImageCallback
import com.dalveren.dalnezo.auth.password.core.captcha.CaptchaManager
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.dialog.SppDialog

/**
 * kind selects the action and fixes owner's expected type; a mismatched owner throws
 * ClassCastException.
 */
internal class DispatchingClickListener(private val owner: KeyEvent.Callback, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val cropView = owner as ImageCropView
                // Ignore clicks that come within a second of the previous one
                if (System.currentTimeMillis() - cropView.lastClickTime >= 1000L) {
                    cropView.lastClickTime = System.currentTimeMillis()
                    cropView.confirm(true)
                }
            }
            1 -> (owner as FoodEditOrderView).onEditClick(true)
            2 -> {
                val banner = owner as CopyActionStickyBanner
                // With no banner data, the click does nothing.
                val data = banner.data as GenericBuyerDriverOrderBanner?
                if (data != null) {
                    banner.actionClickListener?.invoke(data)
                }
            }
            3 -> {
                val listener = (owner as OtpViewHelper).refreshListener
                // Without a refresh listener or helper, nothing happens; otherwise loading is
                // shown and the old image cleared before a new captcha is requested.
                if (listener != null) {
                    val holder = listener as m
                    val manager = holder.a as CaptchaManager
                    val helper = holder.b as OtpViewHelper?
                    val callback = holder.c_4 as CaptchaManager.Listener?
                    if (helper != null) {
                        helper.loadingView?.visibility = View.VISIBLE
                        val image = helper.captchaImage
                        if (!Logger2.areEqual(null, image)) {
                            image.setImageBitmap(null)
                        }
                        // The callback may be null here and is passed on as is.
                        manager.repository.requestCaptcha(CaptchaImageCallback(helper, callback))
                    }
                }
            }
            else -> {
                // Any kind other than 0 to 3 is treated as a dialog middle-button click.
                val dialog = owner as SppDialog
                // If no middle-button listener is set, the click does nothing.
                dialog.builder.middleButtonListener?.onClick(dialog, R.id.spp_dialog_middle)
            }
        }
    }
}
