/*
 * Holds the collaborators of one captcha dialog session, all fixed at construction: the login
 * activity, the dialog, the manager, the dismiss handler, the error and verify callbacks, and the
 * phone number. It serves as the dialog's CaptchaActionListener.
 */
package com.renreren.login.v2.core.captcha;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.v2.ui.activity.BaseLoginActivity;
import com.renreren.login.v2.ui.activity.CaptchaListener;
import com.renreren.login.v2.ui.activity.CaptchaResultListener;
import com.renreren.login.v2.ui.widget.CaptchaDialog;

public final class CaptchaCallback implements CaptchaDialog.CaptchaActionListener {
    public final BaseActivity activity;
    public final CaptchaDialog captchaDialog;
    public final CaptchaManager captchaManager;
    public final CaptchaManager.CaptchaDismissHandler dismissHandler;
    public final String phoneNumber;
    public final CaptchaManager.CaptchaErrorCallback errorCallback;
    public final CaptchaManager.CaptchaListener verifyCallback;

    /**
     * The CaptchaResultListener is stored as verifyCallback and the CaptchaListener as
     * errorCallback. The code compiles only because these types implement
     * CaptchaManager.CaptchaListener and CaptchaErrorCallback.
     */
    public CaptchaCallback(BaseLoginActivity baseLoginActivity, CaptchaResultListener captchaResultListener, CaptchaManager.CaptchaDismissHandler captchaDismissHandler, CaptchaListener captchaListener, CaptchaManager captchaManager, CaptchaDialog captchaDialog, String str) {
        this.captchaManager = captchaManager;
        this.activity = baseLoginActivity;
        this.phoneNumber = str;
        this.dismissHandler = captchaDismissHandler;
        this.captchaDialog = captchaDialog;
        this.verifyCallback = captchaResultListener;
        this.errorCallback = captchaListener;
    }
}
