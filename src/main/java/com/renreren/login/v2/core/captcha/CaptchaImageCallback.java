/*
 * Receives the gateway result of a captcha image request and moves the handling onto the main
 * thread through MainThreadPoster. On success it posts a CaptchaImageRunnable, which shows the
 * image and opens the dialog. On error it posts a CaptchaFailureRunnable, which either toasts the
 * error or dismisses. Both runnables get the activity and callbacks captured here, and the gateway
 * methods themselves touch no views.
 */
package com.renreren.login.v2.core.captcha;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.common.ui.BaseActivity;
import com.renreren.login.v2.ui.activity.BaseLoginActivity;
import com.renreren.login.v2.ui.activity.CaptchaListener;
import com.renreren.login.v2.ui.activity.CaptchaResultListener;
import com.renreren.login.v2.ui.widget.CaptchaDialog;
import com.ixbevo.login.common.net.Base64ImageResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class CaptchaImageCallback implements GatewayCallback {
    public final BaseActivity activity;
    public final CaptchaManager.CaptchaDismissHandler dialogCallback;
    public final CaptchaManager.CaptchaErrorCallback errorCallback;
    public final CaptchaDialog captchaView;
    public final CaptchaManager.CaptchaListener verifyCallback;

    /**
     * Takes the concrete login activity and listener types and stores them under the broader
     * BaseActivity and CaptchaManager interface types.
     */
    public CaptchaImageCallback(BaseLoginActivity baseLoginActivity, CaptchaDialog captchaDialog, CaptchaResultListener captchaResultListener, CaptchaListener captchaListener, CaptchaManager.CaptchaDismissHandler captchaDismissHandler) {
        this.activity = baseLoginActivity;
        this.captchaView = captchaDialog;
        this.verifyCallback = captchaResultListener;
        this.errorCallback = captchaListener;
        this.dialogCallback = captchaDismissHandler;
    }

    @Override // com.ixbevo.network.gateway.api.GatewayCallback
    public final void onError(int i, String str, String str2) {
        // i is the error code and str the message; both are handed to the failure runnable.
        MainThreadPoster.getInstance().post(new CaptchaFailureRunnable(this.activity, i, str, this.errorCallback, this.dialogCallback));
    }

    @Override // com.ixbevo.network.gateway.api.GatewayCallback
    public final void onSuccess(Object obj) {
        // The cast assumes the request produces a Base64ImageResponse; any other payload throws
        // ClassCastException on the gateway's thread.
        Base64ImageResponse base64ImageResponse = (Base64ImageResponse) obj;
        MainThreadPoster.getInstance().post(new CaptchaImageRunnable(this, this.activity, this.captchaView, base64ImageResponse, this.verifyCallback));
    }
}
