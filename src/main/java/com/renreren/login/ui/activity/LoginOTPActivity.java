/*
 * Screen where the user types a one-time code sent by SMS. setupViews reads the phone number,
 * display number, pre-login flag and term list from the intent. It also wires up the digit
 * keyboard, the code box and the resend button, and a complete code goes to the view model's
 * login. onCreate gets the view model, stores the intent's encrypted phone number as its token,
 * and observes its toast, user-info, resend-state and loading LiveData. The token feeds page,
 * keystroke and result tracking. The view model's countdown timer is restarted on resume when
 * resending is allowed and is cancelled on destroy.
 */
package com.renreren.login.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.g0;
import androidx.lifecycle.ViewModelProviders;

import com.renreren.login.model.CodeMessage;
import com.beeasy.toppay.R;
import com.google.gson.JsonObject;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.merge_common.services.EventTracker;
import com.ixbevo.widget.edittext.DeleteKeyCallback;
import com.ixbevo.widget.edittext.VerifyCodeEditText;
import com.ixbevo.widget.keyboard.KeyboardDigitalNumView;
import com.dalnezo.biz.spp.auth.TermOperation;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginOTPActivity extends BaseLoginActivity {

    /**
     * CaptchaVerifyCallback reads this value when it resends the code after a captcha.
     */
    public static final int REQUEST_CODE = 0;
    public VerifyCodeEditText codeInput;

    public String phoneNumber;
    public String displayPhone;
    /**
     * Term operations from the LOGIN_OTP_TERMS extra. They stay null when the extra is missing or
     * not an ArrayList, and are passed to login as they are.
     */
    public ArrayList<TermOperation> terms;
    public boolean needPreLogin;
    public LoginOTPViewModel viewModel;
    public TextView resendButton;
    public KeyboardDigitalNumView keyboardView;

    @Override
    public int getLayoutResId() {
        return R.layout.p_activity_verification_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders returns the same LoginOTPViewModel across configuration changes, so
        // its token, timer and LiveData survive a rotation.
        viewModel = ViewModelProviders.of(this).get(LoginOTPViewModel.class);

        if (getIntent() != null) {
            getIntent().getStringExtra("encrypted_phone_number");
            viewModel.token = getIntent().getStringExtra("encrypted_phone_number");
        }

        // With this activity as owner, the observers get updates only while it is started and are
        // removed when it is destroyed.
        viewModel.toastLiveData.observe(this, new MultiModeObserver(this, 0));
        viewModel.userInfoLiveData.observe(this, new DispatchObserver(this, 0));
        viewModel.resendStateLiveData.observe(this, new LoadingStateObserver2(this, 0));
        viewModel.loadingLiveData.observe(this, new LoadingDialogObserver(this, 0));
        viewModel.phoneNumber = phoneNumber;
    }

    @Override
    public void setupViews() {
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phone_number");
            displayPhone = getIntent().getStringExtra("display_phone_number");
            needPreLogin = getIntent().getBooleanExtra("LOGIN_OTP_NEED_PRE_LOGIN", false);
            Serializable serializable = getIntent().getSerializableExtra("LOGIN_OTP_TERMS");
            // getSerializableExtra returns a plain Serializable, so the instanceof check comes
            // before the unchecked cast to the term list.
            if (serializable instanceof ArrayList) {
                try {
                    terms = (ArrayList<TermOperation>) serializable;
                } catch (Exception ignored) {
                }
            }
        }
        setActionBarVisible(true);

        com.renreren.common.widget.input.InputHelper.attach(this);

        keyboardView = findViewById(R.id.otpKeyboardView);
        // The track listener only records keyboard taps. Key clicks themselves go to a
        // DeleteKeyCallback bound to codeInput.
        keyboardView.setOnClickListenerForTrack(new OtpKeyboardClickListener(this));
        codeInput = findViewById(R.id.otpVerificationCode);
        keyboardView.setKeyClickCallBack(new DeleteKeyCallback(codeInput));
        codeInput.setOnCompleteInputListener(new OtpCompleteListener(this));

        resendButton = findViewById(R.id.btnResendOtp);
        resendButton.setOnClickListener(new MultiModeClickListener(this, 0));

        // Falls back to the raw number when the display number is null or empty.
        String displayNum = !TextUtils.isEmpty(displayPhone) ? displayPhone : phoneNumber;
        final TextView tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        tvPhoneNumber.setText(displayNum);
    }

    @Override
    public void onLoginResult(CodeMessage msg) {
        super.onLoginResult(msg);
        // After the base handling, the result code and message are passed to g0.m together with
        // the current token.
        g0.m(msg.code, msg.message, viewModel.token);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back tap is reported after the base class has handled the back press.
        FlowReporter.reportFlowEvent("login", "otp_click_back", null);
    }

    @Override
    public String getPageCategory() {
        return "login";
    }

    @Override
    public String getPageName() {
        return "otp";
    }

    @NonNull
    @Override
    public LoginOTPViewModel getLoginViewModel() {
        return viewModel;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Page-view parameters start from the JsonObject that g0.g returns for the token, plus
        // verification_method=sms.
        JsonObject paramsJson = g0.g(viewModel.token);
        paramsJson.addProperty("verification_method", "sms");
        final EventTracker tracker = ServiceRouter.getInstance().getService(EventTracker.class);
        tracker.trackPageView(paramsJson, "shopee_pay_enter_verification_code");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A CountDownTimer keeps ticking until it is cancelled, so it is stopped here to end its
        // callbacks once the screen is gone.
        CountDownTimer timer = viewModel.otpCountDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone_prefilled", 1);
        ServiceRouter.getInstance().getService(EventTracker.class).trackError(jsonObject);

        // When the view model allows resending, coming back to the screen starts a fresh cooldown.
        if (viewModel.canResendOtp) {
            viewModel.startOtpCooldown();
        }
    }
}
