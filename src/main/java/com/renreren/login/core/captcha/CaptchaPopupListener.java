/*
 * Holds the state a captcha dialog listener needs: the manager, activity, token, dismiss listener,
 * dialog, and the status and result callbacks. Each is fixed in the constructor.
 */
package com.renreren.login.core.captcha;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.ui.activity.CaptchaStatusCallback;
import com.renreren.login.ui.activity.LoginCaptchaCallback;
import com.renreren.login.ui.widget.CaptchaDialog;
import com.renreren.support.ui.BaseSupportActivity;

public final class CaptchaPopupListener implements CaptchaDialog.CaptchaDialogListener {

    public final CaptchaManager captchaManager;
    public final BaseActivity activity;
    public final String token;
    public final CaptchaManager.DismissListener listener;
    public final CaptchaDialog captchaView;
    public final CaptchaManager.CaptchaVerifier cancelCallback;
    public final CaptchaManager.CaptchaCallback resultCallback;

    /**
     * The activity, status callback and result callback come in as BaseSupportActivity,
     * CaptchaStatusCallback and LoginCaptchaCallback and are kept under wider types; the captcha
     * tasks cast the verifier and result callback back to these concrete types.
     */
    public CaptchaPopupListener(BaseSupportActivity baseSupportActivity, CaptchaStatusCallback captchaStatusCallback, CaptchaManager.DismissListener dismissListener, LoginCaptchaCallback loginCaptchaCallback, CaptchaManager captchaManager2, CaptchaDialog captchaDialog, String str) {
        this.captchaManager = captchaManager2;
        this.activity = baseSupportActivity;
        this.token = str;
        this.listener = dismissListener;
        this.captchaView = captchaDialog;
        this.cancelCallback = captchaStatusCallback;
        this.resultCallback = loginCaptchaCallback;
    }
}
