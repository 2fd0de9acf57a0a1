/*
 * Shows a full-screen error page for password flows and reports the outcome to whoever registered
 * PasswordManager's exceptionCallback. inflateBinding builds the view binding, and onCreate
 * subscribes ExceptionHandlerObserver to the view model's exceptionLiveData. Each emitted
 * ExceptionBean fills the title, icon, message and up to two buttons. Back press and the button
 * callbacks leave the page through reportErrorAndFinish. It finishes the activity, passes the
 * bean's error codes to the callback once and then clears the callback.
 */
package com.dalveren.dalnezo.auth.password.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import com.renreren.login.ui.activity.MultiModeClickListener;
import com.beeasy.toppay.R;
import com.dalveren.app.spp.upgrade.UpgradeClickListener;
import com.dalveren.app.spp.upgrade.UpgradeDialogClickListener;
import com.dalveren.chat.sdk.ui.common.SwitchClickListener;
import com.dalveren.filepreviewv2.unsupported.UnsupportedClickListener;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyButtonInfo;
import com.dalveren.dalnezo.auth.databinding.OutlineButtonPairBinding;
import com.dalveren.dalnezo.auth.password.PasswordManager;
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean;
import com.dalveren.dalnezo.common.ui.BaseBindingActivity;
import com.dalveren.ui.component.button.PButton;
import com.dalveren.ui.component.button.POutLineButton;
import com.ixbevo.basesdk.util.TrackUtils;

import text.LogHelper;

public class ExceptionActivity extends BaseBindingActivity {

    public static final int DEFAULT_ERROR_CODE = 0;
    /**
     * Self reference set in onCreate. PasswordResultCallback uses it to host its dialogs, so it is
     * null until onCreate has run.
     */
    public ExceptionActivity activity;

    @NonNull
    @Override
    public final ViewBinding inflateBinding(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.spp_activity_exception, null, false);
        // missingId is advanced just before each lookup, so when a lookup yields null it names the
        // view that was not found, and the exception below reports that resource name.
        int missingId = R.id.exception_icon;
        ImageView icon = (ImageView) LogHelper.findChildViewById(R.id.exception_icon, view);
        if (icon != null) {
            missingId = R.id.exception_info;
            TextView info = (TextView) LogHelper.findChildViewById(R.id.exception_info, view);
            if (info != null) {
                missingId = R.id.exception_ok_btn;
                POutLineButton okButton = (POutLineButton) LogHelper.findChildViewById(R.id.exception_ok_btn, view);
                if (okButton != null) {
                    missingId = R.id.exception_support_btn;
                    PButton supportButton = (PButton) LogHelper.findChildViewById(R.id.exception_support_btn, view);
                    if (supportButton != null) {
                        missingId = R.id.exception_title;
                        TextView title = (TextView) LogHelper.findChildViewById(R.id.exception_title, view);
                        if (title != null) {
                            // The root is cast to ConstraintLayout, so the layout's root element
                            // must be one.
                            return new OutlineButtonPairBinding((ConstraintLayout) view, icon, info,
                                    okButton, supportButton, title);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The outline button gets its listener here; onChanged replaces it when a bean carries a valid
     * second button.
     */
    @Override
    public final void setupContent(@NonNull Bundle savedInstanceState) {
        ((OutlineButtonPairBinding) getBinding()).outlineButton.setOnClickListener(new MultiModeClickListener(this, 5));
    }

    @NonNull
    @Override
    public final Class<PasswordExceptionViewModel> getViewModelClass() {
        return PasswordExceptionViewModel.class;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The observer is bound to this activity's lifecycle, so it only receives beans while the
        // activity is started. A bean already held by the LiveData is delivered when the activity
        // starts.
        final OutlineButtonPairBinding binding = (OutlineButtonPairBinding) getBinding();
        ((PasswordExceptionViewModel) getViewModel()).exceptionLiveData.observe(this, new ExceptionHandlerObserver(binding, this));
    }

    @Override
    public final void onBackPressed() {
        // Back press passes no override, so the bean's own error code is reported.
        reportErrorAndFinish(null);
    }

    /**
     * Besides filling the binding, the observer is passed to the button listeners as their owner;
     * ExceptionButtonCallback and ExceptionSupportCallback reach the activity through its activity
     * field.
     */
    public static final class ExceptionHandlerObserver implements Observer<ExceptionBean> {

        final OutlineButtonPairBinding binding;
        public final ExceptionActivity activity;

        private ExceptionHandlerObserver(OutlineButtonPairBinding binding, ExceptionActivity activity) {
            this.binding = binding;
            this.activity = activity;
        }

        @Override
        public void onChanged(ExceptionBean bean) {
            // A null bean leaves the page as it is.
            if (bean == null) {
                return;
            }
            // Every non-null bean is tracked with its error code before any view changes.
            TrackUtils.trackEvent("exception_error", null, null, null, String.valueOf(bean.errorCode));
            binding.titleText.setText(bean.titleResId);
            binding.icon.setImageResource(bean.icon);
            binding.messageText.setText(bean.info);
            VerifyButtonInfo firstButtonInfo = bean.firstButtonInfo;
            VerifyButtonInfo secondButtonInfo = bean.secondButtonInfo;
            // Buttons are chosen in two tiers. A valid first button always shows the confirm
            // button with its text. The outline button then shows the second button if that one is
            // valid; otherwise supportBtnType decides: 1 hides it, 2 shows it, and any other value
            // keeps its current visibility. Example: a valid first button, a null second and
            // supportBtnType 1 give only the confirm button.
            if (firstButtonInfo != null && firstButtonInfo.isValid()) {
                binding.confirmButton.setVisibility(View.VISIBLE);
                binding.confirmButton.setText(firstButtonInfo.text);
                binding.confirmButton.setOnClickListener(new SwitchClickListener(1, this, firstButtonInfo));
                if (secondButtonInfo != null && secondButtonInfo.isValid()) {
                    binding.outlineButton.setVisibility(View.VISIBLE);
                    binding.outlineButton.setText(secondButtonInfo.text);
                    binding.outlineButton.setOnClickListener(new UnsupportedClickListener(1, this, secondButtonInfo));
                } else {
                    switch (bean.supportBtnType) {
                        case 1:
                            binding.outlineButton.setVisibility(View.GONE);
                            break;

                        case 2:
                            binding.outlineButton.setVisibility(View.VISIBLE);
                            break;

                        default:
                    }
                }
            } else {
                // Without a valid first button, the confirm button falls back to the forgot-PIN
                // text. Type 0 hides it and leaves the outline button untouched, 1 shows it alone,
                // and 2 shows it together with the outline button. Any other value changes
                // nothing, so visibility from the layout or an earlier bean remains.
                switch (bean.supportBtnType) {
                    case 0:
                        binding.confirmButton.setVisibility(View.GONE);
                        break;

                    case 1:
                        binding.confirmButton.setVisibility(View.VISIBLE);
                        binding.confirmButton.setText(R.string.auth_service_button_forgot_pin_2);
                        binding.outlineButton.setVisibility(View.GONE);
                        binding.confirmButton.setOnClickListener(new UpgradeClickListener(this, 3));
                        break;

                    case 2:
                        binding.outlineButton.setVisibility(View.VISIBLE);
                        binding.confirmButton.setVisibility(View.VISIBLE);
                        binding.confirmButton.setText(R.string.auth_service_button_forgot_pin_2);
                        binding.confirmButton.setOnClickListener(new UpgradeDialogClickListener(this, 3));
                        break;

                    default:
                }
            }
        }
    }

    /**
     * forceErrorCode, when non-null, replaces the bean's errorCode (for example 26 from the button
     * callbacks), while originErrorCode is always the bean's. The isFinishing check keeps finish
     * from being called twice.
     */
    public final void reportErrorAndFinish(Integer forceErrorCode) {
        if (!isFinishing()) {
            finish();
        }
        PasswordManager passwordManager = PasswordManager.getInstance();
        // The callback fires at most once because it is cleared after use. When no bean has been
        // emitted, the callback is neither called nor cleared, so a later caller can still report.
        if (passwordManager.exceptionCallback != null) {
            ExceptionBean bean = ((PasswordExceptionViewModel) getViewModel()).exceptionLiveData.getValue();
            if (bean != null) {
                int extraErrorCode = bean.errorCode;
                passwordManager.exceptionCallback.onError(
                        forceErrorCode == null ? extraErrorCode : forceErrorCode,
                        bean.originErrorCode,
                        "",
                        "");
                passwordManager.exceptionCallback = null;
            }
        }
    }

}
