/*
 * Bundles what a captcha dialog callback needs: the captcha manager, the dialog, the activity, the
 * phone number, and the status and result callbacks. All of them are set once in the constructor
 * and stay final afterwards.
 */
package com.renreren.login.core.captcha;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.ui.activity.CaptchaStatusCallback;
import com.renreren.login.ui.activity.LoginCaptchaCallback;
import com.renreren.login.ui.widget.CaptchaDialog;
import com.renreren.support.ui.BaseSupportActivity;

public final class CaptchaDialogListener implements CaptchaDialog.CaptchaDialogCallback {

    public final CaptchaManager captchaManager;
    public final CaptchaManager.CaptchaVerifier callback;
    public final BaseActivity activity;
    public final CaptchaDialog captchaView;
    public final String phoneNumber;
    public final CaptchaManager.CaptchaCallback resultCallback;

    /**
     * Takes the concrete BaseSupportActivity, CaptchaStatusCallback and LoginCaptchaCallback but
     * stores them under wider types; CaptchaErrorTask and CaptchaImageTask cast the callbacks back
     * to these concrete types.
     */
    public CaptchaDialogListener(BaseSupportActivity baseSupportActivity, CaptchaStatusCallback captchaStatusCallback, CaptchaManager.DismissListener dismissListener, LoginCaptchaCallback loginCaptchaCallback, CaptchaManager captchaManager2, CaptchaDialog captchaDialog, String str) {
        this.captchaManager = captchaManager2;
        this.callback = captchaStatusCallback;
        this.activity = baseSupportActivity;
        this.captchaView = captchaDialog;
        this.phoneNumber = str;
        this.resultCallback = loginCaptchaCallback;
    }
}
