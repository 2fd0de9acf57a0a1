/*
 * Gateway callback for a submitted captcha answer. It carries the activity, dialog, manager,
 * callbacks and phone number into the runnable that handles each outcome. Each outcome is reported
 * to FlowReporter under captcha_verify with the current flow id. The UI work is posted to the main
 * thread: a CaptchaErrorRunnable on error, which may fetch a new captcha, and a
 * CaptchaSuccessRunnable on success.
 */
package com.renreren.login.v2.core.captcha;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.common.ui.BaseActivity;
import com.renreren.login.v2.ui.widget.CaptchaDialog;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.ixbevo.cybereye.utils.MetricFactory;
import com.ixbevo.login.common.net.LoginNetUtils;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class CaptchaVerifyCallback implements GatewayCallback {
    public final BaseActivity activity;
    public final CaptchaDialog captchaDialog;
    public final CaptchaManager captchaManager;
    public final CaptchaManager.CaptchaDismissHandler dialogCallback;
    public final CaptchaManager.CaptchaErrorCallback errorCallback;
    public final String phoneNumber;
    public final CaptchaManager.CaptchaListener verifyCallback;

    public CaptchaVerifyCallback(BaseActivity baseActivity, CaptchaManager.CaptchaListener captchaListener, CaptchaManager.CaptchaDismissHandler captchaDismissHandler, CaptchaManager.CaptchaErrorCallback captchaErrorCallback, CaptchaManager captchaManager, CaptchaDialog captchaDialog, String str) {
        this.captchaManager = captchaManager;
        this.activity = baseActivity;
        this.dialogCallback = captchaDismissHandler;
        this.captchaDialog = captchaDialog;
        this.verifyCallback = captchaListener;
        this.errorCallback = captchaErrorCallback;
        this.phoneNumber = str;
    }

    @Override // com.ixbevo.network.gateway.api.GatewayCallback
    public final void onError(int i, String str, String str2) {
        // The failure is reported at callback time, before the UI runnable is posted, so the
        // metric does not depend on that runnable running.
        FlowReporter.report("captcha_verify", MetricFactory.Status2.FAIL, FlowReporter.currentFlowId);
        // Passes itself and the phone number, so the error runnable can request a new captcha for
        // the same number.
        MainThreadPoster.getInstance().post(new CaptchaErrorRunnable(this, this.activity, str, this.errorCallback, i, this.captchaDialog, this.verifyCallback, this.phoneNumber, this.dialogCallback));
    }

    @Override // com.ixbevo.network.gateway.api.GatewayCallback
    public final void onSuccess(Object obj) {
        LoginNetUtils loginNetUtils = (LoginNetUtils) obj;
        MainThreadPoster.getInstance().post(new CaptchaSuccessRunnable(this.activity, this.dialogCallback, this.captchaDialog, this.verifyCallback));
        // On success the runnable is posted before the metric is reported, the reverse of the
        // order used on the error path.
        FlowReporter.report("captcha_verify", MetricFactory.Status2.SUCCESS, FlowReporter.currentFlowId);
    }
}
