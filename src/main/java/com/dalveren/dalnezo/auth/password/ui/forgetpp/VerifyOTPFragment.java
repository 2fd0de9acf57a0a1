/*
 * Hosts the OTP entry screen of the forget-password flow, backed by VerifyOtpViewModel.
 * onViewCreated reads the ForgetPasswordBean and the flow start time from the fragment arguments
 * and observes the phone number LiveData. setupArguments wires the OTP input listener, the warning
 * title click, btnCancel (disabled at first) and observers for the toast, cool-down, result and
 * loading LiveData, all tied to the view lifecycle owner. resetOtpInput returns the input to its
 * normal look, and openExceptionPage replaces the hosting activity with ExceptionActivity.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.r0;
import androidx.viewbinding.ViewBinding;

import com.renreren.login.ui.activity.ResultObserver;
import com.renreren.login.v2.ui.activity.ViewStateObserver;
import com.renreren.login.ui.widget.ClickHandler;
import com.beeasy.toppay.R;
import com.google.mlkit.vision.common.internal.h;
import com.dalveren.app.ui.chat.loadingstatus.MultiClickListener;
import com.dalveren.dalnezo.auth.auth.model.type.ExceptionPageType;
import com.dalveren.dalnezo.auth.databinding.VerificationInputBinding;
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean;
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;
import com.dalveren.dalnezo.auth.password.ui.ExceptionActivity;
import com.dalveren.dalnezo.common.ui.BaseBindingFragment;
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper;
import com.ixbevo.basesdk.util.MainThreadHandler;
import com.dalveren.ui.component.button.PButton;
import com.dalveren.ui.component.input.PVerificationInput;

import androidx.viewbinding.ViewBindings;

public class VerifyOTPFragment extends BaseBindingFragment {

    /**
     * Constant 0, set in the static initializer.
     */
    public static final int DEFAULT_CODE;

    /**
     * Taken from the fragment arguments in onViewCreated. It stays null when there are no
     * arguments.
     */
    public ForgetPasswordBean forgetPasswordBean;
    public h helper;
    /**
     * The default is the fragment's creation time. It is overwritten with the value passed under
     * "key_forget_password_otp_flow_start_time" when arguments exist.
     */
    public long otpFlowStartTime = System.currentTimeMillis();
    public OtpViewHelper viewHelper;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void setupArguments(@NonNull final Bundle savedInstanceState) {
        helper = new h();
        VerificationInputBinding binding = (VerificationInputBinding) getContentBinding();
        // btnCancel starts disabled and gets its click handler below. The listener gets the
        // binding, so it can act on these views.
        binding.btnCancel.setEnabled(false);
        binding.verificationInput.setOTPInputListener(new OtpInputBinder(binding));
        binding.warningTitle.setOnClickListener(new ClickHandler(this, 6));
        binding.btnCancel.setOnClickListener(new MultiClickListener(2, this, binding));
        // A task holding the binding is posted to the main thread and runs 300 ms after setup
        // rather than during it.
        MainThreadHandler.getInstance().postDelayed(new com.facebook.appevents.c(binding, 12), 300L);

        ((VerifyOtpViewModel) getViewModel()).toastLiveData.observe(getViewLifecycleOwner(),
            new VerifyOtpStateObserver(this));

        ((VerifyOtpViewModel) getViewModel()).coolDownStateLiveData.observe(getViewLifecycleOwner(),
            new TypedOtpObserver(this, 0));

        ((VerifyOtpViewModel) getViewModel()).forgetPasswordLiveData.observe(getViewLifecycleOwner(),
            new OtpInputResetObserver(this));

        ((VerifyOtpViewModel) getViewModel()).loadingLiveData2.observe(getViewLifecycleOwner(),
            new ViewStateObserver(this, 2));
    }

    /**
     * Restores the input's text paint to its normal textColor and redraws it, then hides the error
     * text at once. A follow-up task holding this fragment is posted to the main thread for 500 ms
     * later.
     */
    public final void resetOtpInput() {
        PVerificationInput codeInput = ((VerificationInputBinding) getContentBinding()).verificationInput;
        codeInput.textPaint.setColor(codeInput.textColor);
        codeInput.invalidate();
        MainThreadHandler.getInstance().postDelayed(new r0(this, 14), 500L);
        ((VerificationInputBinding) getContentBinding()).errorText.setVisibility(View.GONE);
    }

    /**
     * Passes an ExceptionBean with the given type and message to ExceptionActivity under
     * "key_exception_bean". Finishing the current activity afterwards means back does not return
     * to the OTP screen. The fragment must be attached, since getActivity() is dereferenced.
     */
    public final void openExceptionPage(@ExceptionPageType final int exceptionPageType, final String errorMessage) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ExceptionActivity.class);
        ExceptionBean exceptionBean = new ExceptionBean();
        exceptionBean.exceptionType = exceptionPageType;
        exceptionBean.info = errorMessage;
        intent.putExtra("key_exception_bean", exceptionBean);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public final void onViewCreated(@NonNull final View view,
        final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, forgetPasswordBean stays null and otpFlowStartTime keeps its field
        // default.
        if (bundle != null) {
            forgetPasswordBean = (ForgetPasswordBean) bundle.getSerializable("key_forget_password_bean");
            // Bundle.getLong returns 0 if the key is absent, and that would make any elapsed time
            // measured from it span the whole epoch.
            otpFlowStartTime = bundle.getLong("key_forget_password_otp_flow_start_time");
        }
        helper = new h();
        ((VerifyOtpViewModel) getViewModel()).otpPhoneNumLiveData.observe(getViewLifecycleOwner(),
            new ResultObserver(this, 1));
    }

    @NonNull
    @Override
    public final Class<VerifyOtpViewModel> getViewModelClass() {
        return VerifyOtpViewModel.class;
    }

    @Override
    @NonNull
    public final ViewBinding inflateBinding(@NonNull final LayoutInflater inflater) {
        // Same pattern as the other screens: inflated with no parent, the root is cast to
        // LinearLayout, and id follows the child being checked.
        View view = inflater.inflate(R.layout.spp_fragment_verify_otp, null, false);
        int id = R.id.btn_next;
        PButton button = ViewBindings.findChildViewById(view, R.id.btn_next);
        if (button != null) {
            id = R.id.verify_otp_error;
            TextView errorText = ViewBindings.findChildViewById(view, R.id.verify_otp_error);
            if (errorText != null) {
                id = R.id.verify_otp_hint;
                TextView hintText = ViewBindings.findChildViewById(view, R.id.verify_otp_hint);
                if (hintText != null) {
                    id = R.id.verify_otp_input;
                    PVerificationInput input = ViewBindings.findChildViewById(view, R.id.verify_otp_input);
                    if (input != null) {
                        id = R.id.verify_otp_phone_number;
                        TextView phoneNumberText = ViewBindings.findChildViewById(view, R.id.verify_otp_phone_number);
                        if (phoneNumberText != null) {
                            id = R.id.verify_otp_resend;
                            TextView resendText = ViewBindings.findChildViewById(view, R.id.verify_otp_resend);
                            if (resendText != null) {
                                return new VerificationInputBinding((LinearLayout) view, button,
                                    errorText, hintText, input, phoneNumberText, resendText);
                            }
                        }
                    }
                }
            }
        }
        // Example: if verify_otp_hint is missing, id holds verify_otp_hint and the exception names
        // it.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
