/*
 * Holds the activity, dialog, manager, phone number, and verify and error callbacks for a captcha
 * dialog, and serves as its CaptchaDialog.CaptchaVerifyListener. All fields are final and set once
 * in the constructor.
 */
package com.renreren.login.v2.core.captcha;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.v2.ui.activity.BaseLoginActivity;
import com.renreren.login.v2.ui.activity.CaptchaListener;
import com.renreren.login.v2.ui.activity.CaptchaResultListener;
import com.renreren.login.v2.ui.widget.CaptchaDialog;

public final class CaptchaDialogCallback implements CaptchaDialog.CaptchaVerifyListener {
    public final BaseActivity activity;
    public final CaptchaDialog captchaDialog;
    public final CaptchaManager captchaManager;
    public final CaptchaManager.CaptchaErrorCallback errorCallback;
    public final String phoneNumber;
    public final CaptchaManager.CaptchaListener verifyCallback;

    /**
     * CaptchaResultListener and CaptchaListener are assigned to fields of the CaptchaManager
     * listener and error-callback types, so they must implement those interfaces.
     */
    public CaptchaDialogCallback(BaseLoginActivity baseLoginActivity, CaptchaResultListener captchaResultListener, CaptchaManager.CaptchaDismissHandler captchaDismissHandler, CaptchaListener captchaListener, CaptchaManager captchaManager, CaptchaDialog captchaDialog, String str) {
        this.captchaManager = captchaManager;
        this.verifyCallback = captchaResultListener;
        this.activity = baseLoginActivity;
        this.captchaDialog = captchaDialog;
        this.phoneNumber = str;
        this.errorCallback = captchaListener;
    }
}
