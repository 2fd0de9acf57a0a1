/*
 * Shows the phone number that receives the OTP in the forget-password flow and ties the screen to
 * a ForgetPasswordViewModel. setupArguments records the flow start for analytics, sets the action
 * button's click handler and observes each view model LiveData with the view lifecycle owner, so
 * the observers go away with the view. inflateBinding builds the ButtonTextBinding that these
 * observers cast getContentBinding() to. A back press reports the OTP flow as ended with result
 * -1.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renreren.common.ui.ClickListener;
import com.renreren.login.ui.activity.DispatchingObserver;
import com.renreren.login.v2.ui.activity.CaptchaObserver;
import com.renreren.login.v2.ui.activity.ExceptionObserver;
import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.databinding.ButtonTextBinding;
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper;
import com.dalveren.dalnezo.common.ui.BackPressListener;
import com.dalveren.dalnezo.common.ui.BaseBindingFragment;
import com.dalveren.ui.component.button.PButton;

import androidx.viewbinding.ViewBindings;

public class VerifyCaptchaFragment extends BaseBindingFragment implements BackPressListener {

    /**
     * Constant 0, set in the static initializer. CaptchaTextObserver and DialogDismissListener
     * read it.
     */
    public static final int DEFAULT_CODE;
    public OtpViewHelper viewHelper;

    /**
     * The field initializer gives a start time before setupArguments runs. setupArguments resets
     * it, so onBackPressed measures the elapsed time from setup.
     */
    public long startTime = System.currentTimeMillis();

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void setupArguments(@NonNull final Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        // Bundle.getBoolean returns false when the key is missing, so the flow start is then
        // reported as not downgraded.
        boolean isDowngraded = savedInstanceState.getBoolean("key_forget_password_is_downgraded");
        ForgetPasswordAnalytics.trackFlowStart(startTime,
            ForgetPasswordAnalytics.VerificationMethod.OTP.getValue(), isDowngraded);
        ((ButtonTextBinding) getContentBinding()).actionButton.setOnClickListener(new ClickListener(this, 4));
        ((ForgetPasswordViewModel) getViewModel()).phoneNumber.observe(getViewLifecycleOwner(),
            new CaptchaTextObserver(this));
        ((ForgetPasswordViewModel) getViewModel()).coolDownSeconds.observe(getViewLifecycleOwner(),
            new DispatchingObserver(this, 2));
        ((ForgetPasswordViewModel) getViewModel()).toastMessage.observe(getViewLifecycleOwner(),
            new CaptchaToastObserver(this, 0));
        ((ForgetPasswordViewModel) getViewModel()).loadingState.observe(getViewLifecycleOwner(),
            new CaptchaObserver(this, 2));
        ((ForgetPasswordViewModel) getViewModel()).exceptionState.observe(getViewLifecycleOwner(),
            new ExceptionObserver(this, 1));
        ((ForgetPasswordViewModel) getViewModel()).resendBlocked.observe(getViewLifecycleOwner(),
            new ResendLimitObserver(this, 0));
    }

    @NonNull
    @Override
    public final Class<ForgetPasswordViewModel> getViewModelClass() {
        return ForgetPasswordViewModel.class;
    }

    @Override
    @NonNull
    public final ViewBinding inflateBinding(@NonNull final LayoutInflater inflater) {
        // The layout is inflated with no parent, and its root is cast to ConstraintLayout for the
        // binding. Required children are looked up one at a time, and id always holds the one
        // being checked, so the exception names the first view that is missing.
        View view = inflater.inflate(R.layout.spp_verify_captcha_fragment, null, false);
        int id = R.id.btn_continue;
        PButton button = ViewBindings.findChildViewById(view, R.id.btn_continue);
        if (button != null) {
            id = R.id.tv_phone_number;
            TextView phoneNumberText = ViewBindings.findChildViewById(view, R.id.tv_phone_number);
            if (phoneNumberText != null) {
                id = R.id.tv_tips_content;
                TextView tipsText = ViewBindings.findChildViewById(view, R.id.tv_tips_content);
                if (tipsText != null) {
                    return new ButtonTextBinding((ConstraintLayout) view, button, phoneNumberText, tipsText);
                }
            }
        }
        // Example: if btn_continue is found but tv_phone_number is not, id still holds
        // tv_phone_number and the message names that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBackPressed() {
        // Reports result -1 with the text "System error" and the time since startTime for the OTP
        // method, so leaving by back counts as an ended flow.
        ForgetPasswordAnalytics.trackFlowResult(-1, ForgetPasswordAnalytics.VerificationMethod.OTP.getValue(),
            "System error", startTime);
    }
}
