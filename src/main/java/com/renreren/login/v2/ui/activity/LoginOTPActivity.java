/*
 * Screen where the user types the SMS verification code to finish logging in. onCreate obtains the
 * LoginOTPViewModel, binds its observers through LoginViewBinder, observes the countdown and hands
 * the login token, encrypted phone, terms and pre-login flag to the view model; setupViews reads
 * most of those values from the intent and wires a digital keyboard to the code input. Lifecycle
 * hooks send tracking events, restart the resend countdown on resume while it is cooling down, and
 * cancel the timer on destroy.
 */
package com.renreren.login.v2.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.renreren.common.widget.input.InputHelper;
import com.renreren.login.v2.model.LoginResult;
import com.beeasy.toppay.R;
import com.google.gson.JsonObject;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.merge_common.services.EventTracker;
import com.ixbevo.widget.edittext.VerifyCodeEditText;
import com.ixbevo.widget.edittext.DeleteKeyCallback;
import com.ixbevo.widget.keyboard.KeyboardDigitalNumView;
import com.dalnezo.biz.spp.auth.TermOperation;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginOTPActivity extends BaseLoginActivity implements LoginViewBinder.LoginView {
    public String loginToken;
    public LoginOTPViewModel viewModel;
    public ArrayList<TermOperation> terms;
    public String displayPhone;
    public VerifyCodeEditText codeInput;
    public String encryptedPhone;
    public boolean needPreLogin;
    public TextView resendButton;
    public KeyboardDigitalNumView keyboardView;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final int getLayoutResId() {
        return R.layout.p_activity_verification_code;
    }

    @Override
    public final String getPageSource() {
        return "pin_bio_login_unified";
    }

    @Override
    public final String getPageCategory() {
        return "login";
    }

    @Override
    public final String getPageName() {
        return "otp";
    }

    @Override
    public final void setupViews() {
        if (getIntent() != null) {
            this.loginToken = getIntent().getStringExtra("user_login_token");
            this.displayPhone = getIntent().getStringExtra("display_phone_number");
            this.needPreLogin = getIntent().getBooleanExtra("LOGIN_OTP_NEED_PRE_LOGIN", false);
            // Terms arrive as a Serializable extra and are kept only when they are an ArrayList;
            // anything else leaves terms null.
            Serializable data = getIntent().getSerializableExtra("LOGIN_OTP_TERMS");
            if (data instanceof ArrayList) {
                try {
                    this.terms = (ArrayList) data;
                } catch (Exception ignored) {
                }
            }
        }
        setActionBarVisible(true);
        InputHelper.attach(this);
        this.keyboardView = findViewById(R.id.otpKeyboardView);
        this.keyboardView.setOnClickListenerForTrack(new com.renreren.login.v2.ui.activity.SmsVerificationClickListener(this));
        this.codeInput = findViewById(R.id.otpVerificationCode);
        // Key presses on the custom keyboard go to a DeleteKeyCallback wrapping codeInput, so the
        // code field is driven by this keyboard.
        this.keyboardView.setKeyClickCallBack(new DeleteKeyCallback(this.codeInput));
        // OtpInputListener is notified when the code input reports it is complete.
        this.codeInput.setOnCompleteInputListener(new com.renreren.login.v2.ui.activity.OtpInputListener(this));
        this.resendButton = findViewById(R.id.btnResendOtp);
        // The resend button uses LoginOTPClickListener in mode 0.
        this.resendButton.setOnClickListener(new LoginOTPClickListener(this, 0));
        // A missing phone number shows an empty label rather than null.
        String phoneNumber = !TextUtils.isEmpty(this.displayPhone) ? this.displayPhone : "";
        ((TextView) findViewById(R.id.tvPhoneNumber)).setText(phoneNumber);
    }

    @Override
    public final void showUiState(LoginResult result) {
        // After the base class shows the result, its code and message go with the view model's
        // source tag to a_2.r.
        super.showUiState(result);
        androidx.appcompat.a_2.r(result.code, result.message, this.viewModel.sourceTag);
    }

    @Override
    public final void onLoginResult(boolean success) {
        // Only true calls onLoginSuccess; false is ignored here.
        if (success) {
            onLoginSuccess();
        }
    }

    @Override
    public final void setLoadingVisible(boolean visible) {
        if (visible) {
            LoadingHelper.showLoading(0, this);
        } else {
            LoadingHelper.removeLoading(this);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The back event is reported after the base class has handled the press.
        FlowReporter.reportFlowEvent("login", "otp_click_back", null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders scopes the view model to this activity, so it outlives configuration
        // changes along with its countdown state.
        this.viewModel = ViewModelProviders.of(this).get(LoginOTPViewModel.class);
        new LoginViewBinder(this, this).bindObservers();
        if (getIntent() != null) {
            getIntent().getStringExtra("encrypted_phone_number");
            this.encryptedPhone = getIntent().getStringExtra("encrypted_phone_number");
        }
        // LoginNavigationObserver in mode 1 receives each countdown value.
        this.viewModel.countdownSeconds.observe(this, new com.renreren.login.ui.activity.LoginNavigationObserver(this, 1));
        // loginToken, terms and needPreLogin are filled in setupViews, so setupViews must have run
        // by now or the view model receives nulls and false.
        this.viewModel.setLoginParams(this.loginToken, "", this.encryptedPhone, this.terms, this.needPreLogin);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume reports phone_prefilled = 1 through the tracker's trackError.
        JsonObject trackError = new JsonObject();
        trackError.addProperty("phone_prefilled", 1);
        ServiceRouter.getInstance().getService(EventTracker.class).trackError(trackError);
        // While the view model is still cooling down, startCountdown is called again on each
        // resume.
        if (this.viewModel.isCoolingDown) {
            this.viewModel.startCountdown();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Page-view parameters start from the source tag and add the sms verification method.
        JsonObject params = androidx.appcompat.a_2.f(this.viewModel.sourceTag);
        params.addProperty("verification_method", "sms");
        ServiceRouter.getInstance().getService(EventTracker.class).trackPageView(params, "shopee_pay_enter_verification_code");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The timer lives in the view model, which can outlive this activity, so it is cancelled
        // here; null means there is nothing to cancel.
        CountDownTimer countDownTimer = this.viewModel.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    @NonNull
    public final LoginOTPViewModel getLinkViewModel() {
        return this.viewModel;
    }
}
