/*
 * Handles a failed captcha verification on the main thread, and is posted by
 * CaptchaVerifyCallback.onError. It drops the loading state, shows the server message as a
 * warning, clears the typed answer and reports a FALSE status to the optional verifier. For a
 * fixed set of error codes it also shows the dialog's loader, clears the old image and asks
 * CaptchaManager for a new captcha with the same token; CaptchaLoadCallback receives that reply.
 */
package com.renreren.login.core.captcha;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.g0;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.ui.activity.CaptchaStatusCallback;
import com.renreren.login.ui.activity.LoginCaptchaCallback;
import com.renreren.login.ui.widget.CaptchaDialog;
import com.dalveren.ui.component.toast.ToastHelper;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class CaptchaErrorTask implements Runnable {

    public final CaptchaVerifyCallback verifyCallback;
    public final BaseActivity activity;
    public final String message;
    public final CaptchaManager.CaptchaCallback resultCallback;
    public final int errorCode;
    public final CaptchaDialog captchaView;
    public final CaptchaManager.CaptchaVerifier cancelCallback;
    public final String token;

    public CaptchaErrorTask(CaptchaVerifyCallback captchaVerifyCallback, BaseActivity baseActivity, String str, CaptchaManager.CaptchaCallback captchaCallback, int i, CaptchaDialog captchaDialog, CaptchaManager.CaptchaVerifier captchaVerifier, String str2, CaptchaManager.DismissListener dismissListener) {
        this.verifyCallback = captchaVerifyCallback;
        this.activity = baseActivity;
        this.message = str;
        this.resultCallback = captchaCallback;
        this.errorCode = i;
        this.captchaView = captchaDialog;
        this.cancelCallback = captchaVerifier;
        this.token = str2;
    }

    @Override
    public final void run() {
        CaptchaVerifyCallback captchaVerifyCallback = this.verifyCallback;
        BaseActivity baseActivity = this.activity;
        String str = this.message;
        CaptchaManager.CaptchaCallback captchaCallback = this.resultCallback;
        int i = this.errorCode;
        CaptchaDialog captchaDialog = this.captchaView;
        CaptchaManager.CaptchaVerifier captchaVerifier = this.cancelCallback;
        String str2 = this.token;
        // These getClass calls throw a NullPointerException at once if the verify callback or the
        // activity is null, before any UI is touched.
        captchaVerifyCallback.getClass();
        baseActivity.getClass();
        LoadingHelper.removeLoading(baseActivity);
        ToastHelper.showWarning(baseActivity, str);
        if (captchaCallback != null) {
            // Reported only when a result callback exists. It is cast to LoginCaptchaCallback to
            // read its view model's lastError.
            g0.l(i, ((LoginCaptchaCallback) captchaCallback).viewModel.lastError, str);
        }
        // The typed answer is cleared whatever the error code is; a dialog without an input view
        // skips this step.
        TextView textView = captchaDialog.captchaInput;
        if (textView != null) {
            textView.setText("");
        }
        if (captchaVerifier != null) {
            ((CaptchaStatusCallback) captchaVerifier).onCaptchaStatus(Boolean.FALSE);
        }
        // A code outside this list, for example 1, gets only the toast, the g0.l call and the
        // reset above; a listed code such as 5 also replaces the captcha.
        switch (i) {
            case 2:
            case 5:
            case 42417:
            case 42418:
            case 99560:
            case 99701:
            case 99703:
                CaptchaManager captchaManager = captchaVerifyCallback.captchaManager;
                captchaManager.getClass();
                View view = captchaDialog.loader;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                ImageView imageView = captchaDialog.captchaImage;
                // The old image is cleared only when Logger2.checkBitmapSize returns false for a
                // null bitmap.
                if (!Logger2.checkBitmapSize(null, imageView)) {
                    imageView.setImageBitmap(null);
                }
                // The refresh reuses the token this task was built with. If that request fails,
                // CaptchaViewTask handles the failure and hides the loader again.
                captchaManager.requestCaptcha(str2, new CaptchaLoadCallback(captchaDialog, baseActivity, captchaCallback));
                break;
        }
    }
}
