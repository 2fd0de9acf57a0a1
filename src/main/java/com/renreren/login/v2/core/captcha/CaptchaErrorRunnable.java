/*
 * Runs on the main thread after a captcha answer is rejected; CaptchaVerifyCallback.onError posts
 * it. It removes the loading indicator, shows the error as a warning toast, reports the code with
 * the phone number from the error callback's view model, clears the typed answer and tells the
 * verify listener the result was false. For a fixed set of error codes it also shows the dialog's
 * loader, blanks the image and requests a new captcha, and CaptchaRefreshCallback handles that
 * result.
 */
package com.renreren.login.v2.core.captcha;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.v2.ui.activity.CaptchaListener;
import com.renreren.login.v2.ui.activity.CaptchaResultListener;
import com.renreren.login.v2.ui.widget.CaptchaDialog;
import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.ui.component.toast.ToastHelper;
import com.ixbevo.basesdk.loading.LoadingHelper;

public final class CaptchaErrorRunnable implements Runnable {
    public final CaptchaVerifyCallback captchaVerifyCallback;
    public final BaseActivity activity;
    public final CaptchaDialog captchaDialog;
    public final CaptchaManager.CaptchaErrorCallback errorCallback;
    public final String errorMessage;
    public final int errorCode;
    public final CaptchaManager.CaptchaListener verifyCallback;
    public final String phoneNumber;

    /**
     * str is the server message, i the error code, and str2 the phone number used when a new
     * captcha must be fetched.
     */
    public CaptchaErrorRunnable(CaptchaVerifyCallback captchaVerifyCallback, BaseActivity baseActivity, String str, CaptchaManager.CaptchaErrorCallback captchaErrorCallback, int i, CaptchaDialog captchaDialog, CaptchaManager.CaptchaListener captchaListener, String str2, CaptchaManager.CaptchaDismissHandler captchaDismissHandler) {
        this.captchaVerifyCallback = captchaVerifyCallback;
        this.activity = baseActivity;
        this.errorMessage = str;
        this.errorCallback = captchaErrorCallback;
        this.errorCode = i;
        this.captchaDialog = captchaDialog;
        this.verifyCallback = captchaListener;
        this.phoneNumber = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseActivity baseActivity = this.activity;
        LoadingHelper.removeLoading(baseActivity);
        // A null or empty server message is replaced by the sp_system_error string resource.
        ToastHelper.showWarning(baseActivity, TextUtils.isEmpty(this.errorMessage) ? o0.t(R.string.sp_system_error) : this.errorMessage);
        CaptchaManager.CaptchaErrorCallback captchaErrorCallback = this.errorCallback;
        if (captchaErrorCallback != null) {
            androidx.appcompat.a_2.q(this.errorCode, ((CaptchaListener) captchaErrorCallback).viewModel.phoneNumber, this.errorMessage);
        }
        CaptchaDialog captchaDialog = this.captchaDialog;
        TextView textView = captchaDialog.inputEdit;
        // Clears the typed answer; this is skipped when the dialog has no input view.
        if (textView != null) {
            textView.setText("");
        }
        CaptchaManager.CaptchaListener captchaListener = this.verifyCallback;
        // The listener is cast to CaptchaResultListener, so any other implementation throws here
        // before the refresh check.
        if (captchaListener != null) {
            ((CaptchaResultListener) captchaListener).onCaptchaResult(Boolean.FALSE);
        }
        // Example: code 5 goes on to refresh the captcha, while code 3 only gets the toast, the
        // report, the cleared input and the false result.
        int i = this.errorCode;
        // For these codes the old image is cleared and a new captcha is requested.
        if (i == 2 || i == 5 || i == 42417 || i == 42418 || i == 99560 || i == 99701 || i == 99703) {
            View loadingView = captchaDialog.loader;
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            ImageView imageView = captchaDialog.captchaImage;
            // The image is reset only when isSameBitmap reports that it does not already match a
            // null bitmap.
            if (!Logger2.isSameBitmap(null, imageView)) {
                imageView.setImageBitmap(null);
            }
            // The refresh callback gets this dialog, activity and error callback, so either
            // outcome of the new request is handled against the same dialog.
            CaptchaManager.requestCaptchaToken(this.phoneNumber, new CaptchaRefreshCallback(captchaDialog, baseActivity, this.errorCallback));
        }
    }
}
