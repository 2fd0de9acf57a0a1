package com.renreren.login.ui.activity

import com.renreren.login.model.CodeMessage
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.DREAssetManager

/**
 * Runnable whose [type] selects the task run with [target], [intValue] and [payload].
 */
class TaskRunnable(@JvmField val target: Any?, @JvmField val intValue: Int, @JvmField val payload: java.io.Serializable?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when(type) {
         0 -> { 
                // Type 0 ends a request: it clears loading and the requesting flag, then publishes
                // the code and message as an error event.
                val codeMessage :CodeMessage = CodeMessage(intValue, payload as String?)
                val loginOTPViewModel: LoginOTPViewModel = target as LoginOTPViewModel
                // These setters use value rather than postValue, so type 0 must run on the main
                // thread.
                loginOTPViewModel.loadingLiveData.value = false
                loginOTPViewModel.isLoginInProgress = false
                loginOTPViewModel.userInfoLiveData.value = codeMessage
             }
         // The failed-download task of DREAssetManager's wait-prepared flow; the message is the
         // captured ObjectRef's element.
         else -> { DREAssetManager.doDownloadFailed(target as DREAsset, intValue, (payload as kotlin.jvm.internal.Ref.ObjectRef<String>).element) }
        }
    }
}
