/*
 * Starts login when the code box reports complete input. It logs, then passes the entered text,
 * the activity's terms and its pre-login flag to the view model.
 */
package com.renreren.login.ui.activity;

import android.text.TextUtils;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.widget.edittext.VerifyCodeEditText;

public final class OtpCompleteListener implements VerifyCodeEditText.OnCompleteInputListener {
    public final LoginOTPActivity activity;

    public OtpCompleteListener(final LoginOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputComplete(final VerifyCodeEditText editText) {
        Logger2.log("LoginOTPActivity", "otp input completed");
        // Null or empty text does not trigger a login.
        if (!TextUtils.isEmpty(editText.getText())) {
            activity.viewModel.login(activity, editText.getText(), activity.terms, activity.needPreLogin);
        }
    }
}
