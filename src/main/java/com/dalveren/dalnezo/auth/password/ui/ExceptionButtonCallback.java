/*
 * Confirm handler for a dialog action bound to one VerifyButtonInfo; it closes the exception page
 * through the owning observer's activity.
 */
package com.dalveren.dalnezo.auth.password.ui;

import com.dalveren.dalnezo.auth.auth.model.param.VerifyButtonInfo;
import com.dalveren.dalnezo.auth.password.ui.verify.VerifyForgotPopUpUtil;

public final class ExceptionButtonCallback implements VerifyForgotPopUpUtil.ActionCallback {
    public final VerifyButtonInfo buttonInfo;
    public final ExceptionActivity.ExceptionHandlerObserver owner;

    public ExceptionButtonCallback(ExceptionActivity.ExceptionHandlerObserver owner, VerifyButtonInfo buttonInfo) {
        this.owner = owner;
        this.buttonInfo = buttonInfo;
    }

    @Override
    public final void onConfirm() {
        ExceptionActivity activity = owner.activity;
        // actionType 2 forces error code 26 into the report; any other value reports the bean's
        // own errorCode.
        if (buttonInfo.actionType == 2) {
            activity.reportErrorAndFinish(26);
        } else {
            activity.reportErrorAndFinish(null);
        }
    }
}
