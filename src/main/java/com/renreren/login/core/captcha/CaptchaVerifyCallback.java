/*
 * Handles the gateway reply to a captcha answer. Either outcome closes the captcha_verify flow in
 * FlowReporter, as FAIL or SUCCESS, for the current flow id, and posts a task to the main thread.
 * Failure posts CaptchaErrorTask, which may refresh the captcha, and success posts
 * CaptchaDismissTask, which closes the dialog. The token is kept so that a refresh can reuse it.
 */
package com.renreren.login.core.captcha;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.common.ui.BaseActivity;
import com.renreren.login.model.bean.EmptyBean;
import com.renreren.login.ui.widget.CaptchaDialog;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.ixbevo.cybereye.utils.MetricFactory;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class CaptchaVerifyCallback implements GatewayCallback {

    public final CaptchaManager captchaManager;
    public final BaseActivity activity;
    public final CaptchaManager.DismissListener listener;
    public final CaptchaDialog captchaView;
    public final CaptchaManager.CaptchaVerifier cancelCallback;
    public final CaptchaManager.CaptchaCallback resultCallback;
    public final String token;

    public CaptchaVerifyCallback(BaseActivity baseActivity, CaptchaManager.CaptchaVerifier captchaVerifier, CaptchaManager.DismissListener dismissListener, CaptchaManager.CaptchaCallback captchaCallback, CaptchaManager captchaManager2, CaptchaDialog captchaDialog, String str) {
        this.captchaManager = captchaManager2;
        this.activity = baseActivity;
        this.listener = dismissListener;
        this.captchaView = captchaDialog;
        this.cancelCallback = captchaVerifier;
        this.resultCallback = captchaCallback;
        this.token = str;
    }

    @Override
    public final void onError(int i, String str, String str2) {
        FlowReporter.endFlow("captcha_verify", MetricFactory.Status2.FAIL, FlowReporter.currentFlowId);
        // On failure the flow is ended before the task is posted, and the error code, message,
        // token and dismiss listener are all handed to CaptchaErrorTask.
        MainThreadPoster.getInstance().post(new CaptchaErrorTask(this, this.activity, str, this.resultCallback, i, this.captchaView, this.cancelCallback, this.token, this.listener));
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast throws a ClassCastException if the body is not an EmptyBean, while a null body
        // passes.
        EmptyBean emptyBean = (EmptyBean) obj;
        // On success the dismiss task is posted before the flow is ended.
        MainThreadPoster.getInstance().post(new CaptchaDismissTask(this.activity, this.listener, this.captchaView, this.cancelCallback));
        FlowReporter.endFlow("captcha_verify", MetricFactory.Status2.SUCCESS, FlowReporter.currentFlowId);
    }
}
