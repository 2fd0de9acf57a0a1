/*
 * One click listener serves several unrelated views, chosen by kind, and casts target to the type
 * that kind expects. A mismatched pair throws ClassCastException when clicked.
 */
package com.dalveren.chat.sdk.ui.chatroom.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateView
import com.dalveren.dalnezo.auth.biometric.core.system.fingerprint.FingerprintAuthenticator
import com.dalveren.dalnezo.auth.biometric.core.system.fingerprint.FingerprintDialog
import com.dalveren.dalnezo.auth.password.ui.forgetpp.ForgetPasswordActivity
import com.dalveren.ui.component.chip.dropdownchip.DropdownExpandedLayout

internal class ClickHandler(val target: Any, val kind: Int): View.OnClickListener { 
	 override fun onClick(view: View) {
	     when (kind) { 
	         1 -> (target as DRETranslateView).onToggleClicked()
	         // No show listener means no authenticator can be reached, so the click does nothing.
	         2 -> {                         val showListener = (target as FingerprintDialog).showListener
                         if (showListener == null) return
                         val authenticator = (showListener as FingerprintAuthenticator.DialogCallback).authenticator

                         authenticator.dialogState = 2
                         authenticator.cancellationSignal?.run {
                             // isCanceled is read while holding the signal's lock, so cancel is
                             // called only if the signal was still live.
                             val notAlreadyCancelled = synchronized(this) { !isCanceled }
                             if (notAlreadyCancelled) cancel()
                         }
            }
	         3 -> (target as Activity).run {
                             // Any other Activity is left open.
                             if (this is ForgetPasswordActivity) {
                                 finish()
                             }
                         }
	         else -> (target as DropdownExpandedLayout).apply {
	             (parent as? ViewGroup)?.removeView(this)
	         }
	     }
} 
}
