/*
 * Gateway callback for the captcha re-request that CaptchaErrorRunnable makes after a rejected
 * answer. Both results are posted to the main thread. An error becomes a CaptchaRunnable built
 * from the dialog, activity, message, error callback and code. A success posts another runnable
 * that carries the dialog and the new Base64ImageResponse.
 */
package com.renreren.login.v2.core.captcha;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.common.ui.BaseActivity;
import com.renreren.login.v2.ui.widget.CaptchaDialog;
import com.ixbevo.login.common.net.Base64ImageResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class CaptchaRefreshCallback implements GatewayCallback {
    public final CaptchaDialog captchaView;
    public final BaseActivity activity;
    public final CaptchaManager.CaptchaErrorCallback errorCallback;

    public CaptchaRefreshCallback(CaptchaDialog captchaDialog, BaseActivity baseActivity, CaptchaManager.CaptchaErrorCallback captchaErrorCallback) {
        this.captchaView = captchaDialog;
        this.activity = baseActivity;
        this.errorCallback = captchaErrorCallback;
    }

    @Override // com.ixbevo.network.gateway.api.GatewayCallback
    public final void onError(int i, String str, String str2) {
        MainThreadPoster.getInstance().post(new CaptchaRunnable(this.captchaView, this.activity, str, this.errorCallback, i, 0));
    }

    @Override // com.ixbevo.network.gateway.api.GatewayCallback
    public final void onSuccess(Object obj) {
        // The cast assumes the refresh request produces a Base64ImageResponse.
        Base64ImageResponse base64ImageResponse = (Base64ImageResponse) obj;
        MainThreadPoster.getInstance().post(new androidx.fragment.app.strictmode.b_2(1, this.captchaView, base64ImageResponse));
    }
}
