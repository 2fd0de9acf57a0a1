/*
 * Handles a click according to kind. Kind 0 opens the payload URL from the anti-reject screen
 * through the ScreenNavigator service, or a fixed help address when the payload is null. Any other
 * kind copies the banner's tracking number to the clipboard, shows the banner's copied message as
 * a toast, then calls the banner's copy listener.
 */
package com.dalveren.app.ui.auth2.antireject

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.KeyEvent
import android.view.View
import com.dalveren.chat.sdk.ui.chatroom.view.stickybanner.CopyActionStickyBanner
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.app.manager.ToastManager
import com.ixbevo.merge_common.services.ScreenNavigator

class AntiRejectClickListener2(
    val target: KeyEvent.Callback,
    val payload: Any?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // These casts throw if target and payload do not match kind, so callers must pair
                // them correctly.
                val activity = target as AntiRejectActivity
                val url = payload as String?
                val navigator = ServiceRouter.instance.getService(ScreenNavigator::class.java)
                navigator?.navigateTo(activity, url ?: "https://help.example/portal/11")
            }

            else -> {
                val banner = target as CopyActionStickyBanner
                val context = payload as Context
                // Nothing is copied or reported when the banner has no data or the clipboard
                // service is unavailable.
                val data = banner.data ?: return
                val clip = ClipData.newPlainText("text", data.trackingNumberToCopy)
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
                clipboard.setPrimaryClip(clip)
                ToastManager.showToast(null, data.copiedDialog)
                banner.copyActionButtonListener?.invoke(data)
            }
        }
    }
}
