/*
 * Holds the phone-login screen state as LiveData and drives three actions: deciding whether submit
 * is enabled, fetching the latest consent terms once, and sending an OTP. updateSubmitEnabled
 * combines the consent check on userTerms with the length of phoneInput, so its result depends on
 * both. loadUserTerms sends a POST through GatewayDispatcher and passes a non-null result to the
 * main thread by a posted runnable. sendOtp puts the selected country code before the number and
 * hands it to OtpSender together with a SendOtpCallback.
 */
package com.renreren.login.ui.activity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.text.SpanTextFormatter;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.login.consentflow.ConsentFlowManager;
import com.renreren.login.consentflow.bean.ConsentTerm;
import com.renreren.login.consentflow.bean.ConsentTermGroups;
import com.renreren.login.core.OtpSender;
import com.renreren.login.model.CodeMessage;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.merge_common.ccms2.CcmsConfigReader;
import com.ixbevo.network.gateway.api.GatewayCallback;
import com.ixbevo.network.gateway.api.GatewayRequest;

import java.util.HashSet;
import java.util.List;

public final class LoginViewModel extends AndroidViewModel {
    /**
     * Read by CaptchaStatusCallback to build the parameters of the captcha tracking event.
     */
    public String                            lastError;
    public String                            lastPhone;
    public String                            lastSmsCode;
    public       boolean                     isSubmitting;
    public                 MutableLiveData<String> countryCode   = new MutableLiveData<>();
    public                 MutableLiveData<Boolean> isLoading      = new MutableLiveData<>();

    //region UI status
    public                 MutableLiveData<Boolean>           isSendingOtp = new MutableLiveData<>();
    public                 MutableLiveData<String>         phoneInput   = new MutableLiveData<>();
    /**
     * 提交按钮是否可用
     */
    public                 MutableLiveData<Boolean>         isSubmitEnabled = new MutableLiveData<>();
    public                 MutableLiveData<List<ConsentTerm>> userTerms = new MutableLiveData<>();
    //endregion

    public boolean skipClientPhoneChecking = CcmsConfigReader.getBoolean("spp_app_config", "skip_client_phone_checking", false);

    public MutableLiveData<CodeMessage> loginResult = new MutableLiveData<>();

    public final OtpSender loginClient;

    public final HashSet pendingTags = new HashSet<>();

    public LoginViewModel(@NonNull
                          Application application) {
        super(application);

        loginClient = new OtpSender();
    }

    public final void updateSubmitEnabled() {
        boolean hasConsentRequired =
            ConsentFlowManager.ConsentFlowManagerHolder.instance.checkRequiredConsents(userTerms.getValue());

        String phoneStr = phoneInput.getValue();
        // Trimming first means input of only spaces counts as 0, and null input also counts as 0.
        int numLen = phoneStr == null ? 0 : phoneStr.trim().length();
        boolean isSubmitEnabled;
        // With client-side phone checking skipped, any non-empty input is accepted
        if (this.skipClientPhoneChecking) {
            isSubmitEnabled = numLen > 0 && hasConsentRequired;
        } else {
            // For example "123" gives length 3 and keeps submit disabled; "1234" enables it if the
            // consent check also passes.
            isSubmitEnabled = numLen >= 4 && hasConsentRequired;
        }
        // LiveData.setValue must run on the main thread, so this method has to be called there.
        this.isSubmitEnabled.setValue(isSubmitEnabled);
    }

    public final void loadUserTerms() {
        // A non-null value means terms were loaded before; the call logs and returns without
        // sending a request.
        if (this.userTerms.getValue() != null) {
            Logger2.error("LoginViewModel", "terms 已经加载过了 无需再请求加载");
            return;
        }
        GatewayCallback<ConsentTermGroups> callback = new ConsentFlowCallback(this) {
            @Override
            public final void onSuccess(ConsentTermGroups consentTermGroups) {
                List<ConsentTerm> terms = consentTermGroups.termGroups;
                // A null list goes to onError, which only logs. userTerms stays unset, so a
                // later call asks again.
                if (terms == null) {
                    onError(-4, "terms list is empty", null);
                    return;
                }
                // The non-null groups are handed on by a runnable posted to the main thread rather
                // than applied on the calling thread.
                MainThreadPoster.getInstance().post(new DispatchRunnable2(0, this, consentTermGroups));
            }

            @Override
            public final void onError(int code, String message, String requestId) {
                Logger2.warn("LoginViewModel", "[getLatestUserTerms], code = " + code + " error = " + message);
            }
		};
        // Only method, path and response type are set; the response body is parsed into
        // ConsentTermGroups.
        GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
        builder.method = "POST";
        builder.path = "/user/v1/terms/latest/get";
        builder.responseType = ConsentTermGroups.class;
        GatewayRequest request = builder.build();
        // The send is asynchronous: userTerms stays null until the posted runnable runs, so a
        // second call before then sends another request.
        GatewayDispatcher.getInstance().send(callback, request);
    }

    /**
     * Callback of the terms request. The DispatchRunnable2 it posts reads the view model from it.
     */
    public abstract static class ConsentFlowCallback implements GatewayCallback<ConsentTermGroups> {
        public final LoginViewModel viewModel;

        public ConsentFlowCallback(LoginViewModel viewModel) {
            this.viewModel = viewModel;
        }
    }

    public final void sendOtp(final String phone) {
        Logger2.debug("LoginViewModel", "trySendOTPToPhoneNumber");

        // Until a country code is picked the number goes as typed, with no "null" before it.
        final String code = this.countryCode.getValue();
        final String formattedNumber = SpanTextFormatter.appendBoth(new StringBuilder(), code == null ? "" : code, phone);

        Logger2.debug("LoginViewModel", "send OTP formattedPhone: " + formattedNumber);

        // Set before the request starts; this method never clears it.
        this.isSendingOtp.setValue(Boolean.TRUE);
        // The same formatted number goes to OtpSender and to SendOtpCallback.
        this.loginClient.send(formattedNumber, new SendOtpCallback(this, formattedNumber));
    }
}
