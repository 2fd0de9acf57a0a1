/*
 * Handles the unavailable-method popup's callbacks for a BioPinLoginController: switching methods
 * does nothing, and dismissing the popup starts a new login through the controller's shared view
 * model.
 */
package com.ixbevo.login.common.ui

import com.ixbevo.login.common.model.LoginCheckResult

internal class DialogActionCallback(private val controller: BioPinLoginController) : LoginMethodUnavailablePopup.UnavailablePopupCallback {
    override fun onSwitchMethod(
        type: LoginMethodUnavailablePopup.LoginMethodType,
        loginCheckSuccess: LoginCheckResult.LoginCheckSuccess
    ) {
    }

    /**
     * The popup type is turned into a login method with bottomUiMapper and the stored check result
     * before the retry is triggered.
     */
    override fun onPopupDismiss(
        type: LoginMethodUnavailablePopup.LoginMethodType,
        loginCheckSuccess: LoginCheckResult.LoginCheckSuccess
    ) {
        // 自动重试
        controller.viewModel.triggerLogin(method = type.bottomUiMapper(loginCheckSuccess))
    }
}
