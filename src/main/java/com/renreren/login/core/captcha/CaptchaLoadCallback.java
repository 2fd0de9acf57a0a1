/*
 * Receives the reply to a captcha refresh started by CaptchaErrorTask and hands it to the main
 * thread. An error becomes a CaptchaViewTask of kind 0, which hides the loader, shows a warning
 * and may clear the image. A success becomes a MultiTaskRunnable2 of kind 1 carrying the dialog
 * and the reply.
 */
package com.renreren.login.core.captcha;

import androidx.camera.camera2.internal.MultiTaskRunnable2;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.common.ui.BaseActivity;
import com.renreren.login.model.bean.Base64ImageRequest;
import com.renreren.login.ui.widget.CaptchaDialog;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class CaptchaLoadCallback implements GatewayCallback<Base64ImageRequest> {

    public final CaptchaDialog captchaView;
    public final BaseActivity activity;
    public final CaptchaManager.CaptchaCallback resultCallback;

    public CaptchaLoadCallback(CaptchaDialog captchaDialog, BaseActivity baseActivity, CaptchaManager.CaptchaCallback captchaCallback) {
        this.captchaView = captchaDialog;
        this.activity = baseActivity;
        this.resultCallback = captchaCallback;
    }

    @Override
    public final void onError(int i, String str, String str2) {
        // Argument order matters here: CaptchaViewTask takes the error code as its fifth argument
        // and the kind 0 last.
        MainThreadPoster.getInstance().post(new CaptchaViewTask(this.captchaView, this.activity, str, this.resultCallback, i, 0));
    }

    @Override
    public final void onSuccess(Base64ImageRequest obj) {
        Base64ImageRequest base64ImageRequest = obj;
        MainThreadPoster.getInstance().post(new MultiTaskRunnable2(1, this.captchaView, base64ImageRequest));
    }
}
