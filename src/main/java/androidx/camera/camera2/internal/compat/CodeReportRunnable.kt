/*
 * Holds an int code and two untyped arguments, and on run casts them for the branch picked by
 * type. Type 0 calls onError with a camera device and the code, and type 1 clears a view model's
 * loading flag and posts the code with a message. Every other type passes the code and a page name
 * to NavigateModuleV2.callJump.
 */
package androidx.camera.camera2.internal.compat

import android.hardware.camera2.CameraDevice
import com.renreren.login.model.CodeMessage
import com.renreren.login.ui.activity.LinkShopeeViewModel
import com.renreren.login.ui.activity.LoginOTPViewModel
import com.dalveren.app.react.modules.ui.navigator.NavigateModuleV2

/** Runs one of several small tasks, selected by [type], that report an int code with an argument. */
class CodeReportRunnable : Runnable {
    val type: Int
    val arg1: Any?
    val error: Int
    val arg2: Any?

    constructor(error: Int, type: Int, arg1: Any?, arg2: String?) {
        this.type = type
        this.arg1 = arg1
        this.error = error
        this.arg2 = arg2
    }

    /**
     * This constructor always sets type 0, so it can only reach the onError branch.
     */
    constructor(arg1: w.b_2, device: CameraDevice, error: Int) {
        this.type = 0
        this.arg1 = arg1
        this.arg2 = device
        this.error = error
    }

    override fun run() {
        when (type) {
            0 -> {
                val stateCallbackProxy = arg1 as w.b_2
                val device = arg2 as CameraDevice
                stateCallbackProxy.a.onError(device, error)
            }
            1 -> {
                val viewModel: LinkShopeeViewModel = arg1 as LinkShopeeViewModel
                val msg = arg2 as String

                // Loading is cleared before the result is set, so an observer of userInfoLiveData
                // already sees loading as false.
                viewModel.loadingLiveData.value = false
                viewModel.userInfoLiveData.value = CodeMessage(error, msg)
            }
            else -> {
                val navigateModuleV2 = arg1 as NavigateModuleV2
                val pageName = arg2 as String
                NavigateModuleV2.callJump(navigateModuleV2, error, pageName)
            }
        }
    }
}
