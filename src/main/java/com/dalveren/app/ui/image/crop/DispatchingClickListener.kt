/*
 * One listener class serves several views and picks the action by kind. Kind 0 confirms an image
 * crop, 1 reports an order edit, 2 forwards banner data, 3 triggers the OTP view's refresh
 * listener, and any other value clicks a dialog's middle button. The owner must be the type its
 * kind expects, or the cast throws.
 */
package com.dalveren.app.ui.image.crop

import android.view.KeyEvent
import android.view.View
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.stickybanner.model.GenericBuyerDriverOrderBanner
import com.dalveren.chat.sdk.ui.chatroom.cell.FoodEditOrderView
import com.dalveren.chat.sdk.ui.chatroom.view.stickybanner.CopyActionStickyBanner
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper
import com.ixbevo.merge_common.dialog.SppDialog

internal class DispatchingClickListener(private val owner: KeyEvent.Callback, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val cropView = owner as ImageCropView
                // Ignore clicks that come within a second of the previous one
                if (System.currentTimeMillis() - cropView.lastClickTime >= 1000L) {
                    // Example: a click at 1500 ms after one at 1000 ms is dropped, while one at
                    // 2000 ms passes and becomes the new reference time.
                    cropView.lastClickTime = System.currentTimeMillis()
                    cropView.confirm(true)
                }
            }
            1 -> (owner as FoodEditOrderView).reportEdit(true)
            2 -> {
                val banner = owner as CopyActionStickyBanner
                // Null data skips the callback, but non-null data of another type makes this cast
                // throw.
                val data = banner.data as GenericBuyerDriverOrderBanner?
                if (data != null) {
                    banner.actionClickListener?.invoke(data)
                }
            }
            3 -> {
                val listener = (owner as OtpViewHelper).refreshListener
                // Without a refresh listener, nothing happens; otherwise it shows loading, clears the
                // old image and requests a new captcha (CaptchaManager.showCaptcha sets it).
                listener?.onRefresh()
            }
            else -> {
                val dialog = owner as SppDialog
                // The listener receives the dialog and the middle button's id, and nothing happens
                // when the builder has no middle listener.
                dialog.builder.middleListener?.onClick(dialog, R.id.spp_dialog_middle)
            }
        }
    }
}
