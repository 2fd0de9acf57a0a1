/*
 * Receives the gateway reply for a captcha image and moves both outcomes onto the main thread
 * through MainThreadPoster. A failure is posted as a CaptchaRunnable carrying the activity, the
 * error code, the message, the result callback and the dismiss listener. A success is posted as a
 * CaptchaImageTask, which decodes the image and shows the dialog.
 */
package com.renreren.login.core.captcha;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.common.ui.BaseActivity;
import com.renreren.login.model.bean.Base64ImageRequest;
import com.renreren.login.ui.activity.CaptchaStatusCallback;
import com.renreren.login.ui.activity.LoginCaptchaCallback;
import com.renreren.login.ui.widget.CaptchaDialog;
import com.renreren.support.ui.BaseSupportActivity;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class CaptchaImageCallback implements GatewayCallback<Base64ImageRequest> {

    public final BaseActivity activity;
    public final CaptchaDialog captchaView;
    public final CaptchaManager.CaptchaVerifier cancelCallback;
    public final CaptchaManager.CaptchaCallback resultCallback;
    public final CaptchaManager.DismissListener listener;

    /**
     * Keeps the concrete status callback and result callback under their wider CaptchaManager
     * types; CaptchaImageTask later casts the verifier back to CaptchaStatusCallback.
     */
    public CaptchaImageCallback(BaseSupportActivity baseSupportActivity, CaptchaDialog captchaDialog, CaptchaStatusCallback captchaStatusCallback, LoginCaptchaCallback loginCaptchaCallback, CaptchaManager.DismissListener dismissListener) {
        this.activity = baseSupportActivity;
        this.captchaView = captchaDialog;
        this.cancelCallback = captchaStatusCallback;
        this.resultCallback = loginCaptchaCallback;
        this.listener = dismissListener;
    }

    @Override
    public final void onError(int i, String str, String str2) {
        MainThreadPoster.getInstance().post(new CaptchaRunnable(this.activity, i, str, this.resultCallback, this.listener));
    }

    @Override
    public final void onSuccess(Base64ImageRequest obj) {
        // A null body is passed on, and CaptchaImageTask treats it as no image.
        Base64ImageRequest base64ImageRequest = obj;
        MainThreadPoster.getInstance().post(new CaptchaImageTask(this, this.activity, this.captchaView, base64ImageRequest, this.cancelCallback));
    }
}
