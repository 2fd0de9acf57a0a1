/*
 * Click listener that picks its action from an integer type and casts target to match, so a
 * mismatched pair throws ClassCastException. Type 0 asks a PhoneLoginView's navigator to navigate.
 * Type 1 cancels fingerprint authentication behind a FingerprintDialog. Every other type records
 * agreement to installed-app info collection.
 */
package com.dalveren.app.ui.auth2.login

import android.view.View
import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.ui.home.HomeStartupTask
import com.dalveren.dalnezo.auth.biometric.core.system.fingerprint.FingerprintAuthenticator
import com.dalveren.dalnezo.auth.biometric.core.system.fingerprint.FingerprintDialog
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.base.BaseDialog
import com.ixbevo.merge_common.device.installedappinfo.GetInstallAppInfoPopupHandler
import com.ixbevo.merge_common.device.installedappinfo.GetInstalledAppConsent

class ViewClickListener(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val view = (target as PhoneLoginView)
                view.navigator.performNavigation()
            }
            1 -> {
                val callback = (target as FingerprintDialog).showListener
                if (callback != null) {
                    val authenticator = (callback as FingerprintAuthenticator.DialogCallback).authenticator
                    // The dialog state is set first. A null or already cancelled signal is left
                    // alone, so repeated clicks cancel only once.
                    authenticator.dialogState = 1
                    val signal = authenticator.cancellationSignal
                    if (signal != null && !signal.isCanceled) {
                        signal.cancel()
                    }
                }
            }
            else -> {
                val dialog = target as BaseDialog
                Logger2.info("GetInstallAppInfoPopupHandler", "show permission dialog user click agree")
                dialog.dismiss()
                val action = GetInstalledAppConsent.ConsentSelection.AGREE
                // The AGREE choice is stored and the popup handler enabled before HomeStartupTask
                // is posted, so the task finds the agreement already saved.
                GetInstalledAppConsent.consentStore.value
                    .putInt("key_user_get_installed_app_info_selection", action.value)
                GetInstallAppInfoPopupHandler.enabled = true
                ThreadManager2.getBusinessHandler().post(HomeStartupTask(2))
                dialog.dismiss()
            }
        }
    }

}
