/*
 * One callback type serves three unrelated interfaces by holding two untyped fields, owner and
 * payload, whose meaning depends on which method is called. The analytics event casts them to an
 * event time and media load data and forwards a downstream-format change to the listener. Captcha
 * dismissal treats them as the login OTP activity and a phone number string and requests an OTP.
 * Publish retry treats them as an upload callback wrapper and a publish result. Each method casts
 * without checking, so an instance must only be registered with the interface that matches what it
 * was built with, or a ClassCastException follows.
 */
package com.renreren.login.v2.ui.activity;

import com.renreren.login.v2.core.AuthApi;
import com.renreren.login.v2.core.captcha.CaptchaManager;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;
import com.dalveren.video.feedvideolibrary.upload.UploadVideoSDKManager;
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo;
import com.dalveren.video.feedvideolibrary.upload.PublishApi.PublishListener;
import com.dalveren.video.feedvideolibrary.upload.PublishApi.PublishResult;
import com.dalveren.video.feedvideolibrary.upload.UploadCallbackWrapper;

public final class PendingActionCallback implements CaptchaManager.CaptchaDismissHandler, ListenerSet.Event,
        UploadVideoSDKManager.UploadCallback2 {

    public final Object owner;
    public final Object payload;

    public PendingActionCallback(Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) owner;
        MediaLoadData tVar = (MediaLoadData) payload;
        ((AnalyticsListener) obj).onDownstreamFormatChanged(eventTime, tVar);
    }

    @Override
    public final void onDismiss() {
        LoginOTPActivity loginOTPActivity = (LoginOTPActivity) owner;
        String str = (String) payload;
        int i = LoginOTPActivity.DEFAULT_FLAG;
        LoginOTPViewModel loginOTPViewModel = loginOTPActivity.viewModel;
        loginOTPViewModel.getClass();
        // The OTP request gets a callback chain that wraps the activity's view model and a
        // LoginOTPCallback bound to the same activity, so the response reaches both.
        AuthApi.requestOtp(str, new OtpRequestCallback(loginOTPViewModel, new LoginOTPCallback(loginOTPActivity)));
    }

    @Override
    public final void onPublishFailed(PublishResult publishResult) {
    }

    @Override
    public final void onPublishRetry(UploadSignatureInfo uploadSignatureInfo, int i) {
        UploadCallbackWrapper uploadCallback = (UploadCallbackWrapper) owner;
        PublishResult publishResult = (PublishResult) payload;
        // Status 0 replaces the manager's signature info and service list with the new ones and
        // resets sdkIndex to -1 before asking switchToNextSdk for another SDK; the publish
        // listener is notified only if no SDK could be switched to.
        if (i == 0) {
            uploadCallback.manager.signatureInfo = uploadSignatureInfo;
            uploadCallback.manager.signatureList = uploadSignatureInfo.getServices();
            uploadCallback.manager.sdkIndex = -1;
            if (!uploadCallback.manager.switchToNextSdk()) {
                PublishListener publishListener = uploadCallback.manager.callback;
                if (publishListener != null) {
                    // onSuccess with the held result is always followed by onCancel on the same
                    // listener, and both are skipped when no listener is set.
                    publishListener.onSuccess(publishResult);
                    uploadCallback.manager.callback.onCancel();
                }
            }
        } else {
            // Any non-zero status skips the SDK switch and goes straight to the listener
            // notification.
            PublishListener publishListener2 = uploadCallback.manager.callback;
            if (publishListener2 != null) {
                publishListener2.onSuccess(publishResult);
                uploadCallback.manager.callback.onCancel();
            }
        }
    }
}
