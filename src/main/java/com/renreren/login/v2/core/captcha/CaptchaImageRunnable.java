/*
 * Shows a newly fetched captcha image on the main thread; CaptchaImageCallback.onSuccess posts it.
 * It removes the loading indicator and puts the bitmap built from the response's Base64 image into
 * the dialog's image view. It then opens the dialog and logs a popup impression for the phone
 * number held by the verify listener.
 */
package com.renreren.login.v2.core.captcha;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.v2.ui.activity.CaptchaResultListener;
import com.renreren.login.v2.ui.widget.CaptchaDialog;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.login.common.net.Base64ImageResponse;
import com.ixbevo.merge_common.services.EventTracker;

import java.util.ArrayList;

public final class CaptchaImageRunnable implements Runnable {
    public final BaseActivity activity;
    public final CaptchaManager.CaptchaListener callback;
    public final CaptchaImageCallback captchaManager;
    public final CaptchaDialog captchaView;
    public final Base64ImageResponse response;

    public CaptchaImageRunnable(CaptchaImageCallback captchaImageCallback, BaseActivity baseActivity, CaptchaDialog captchaDialog, Base64ImageResponse base64ImageResponse, CaptchaManager.CaptchaListener captchaListener) {
        this.captchaManager = captchaImageCallback;
        this.activity = baseActivity;
        this.captchaView = captchaDialog;
        this.response = base64ImageResponse;
        this.callback = captchaListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseActivity baseActivity = this.activity;
        LoadingHelper.removeLoading(baseActivity);
        Bitmap decodeBase64 = androidx.appcompat.d.d(this.response.getBase64Image());
        CaptchaDialog captchaDialog = this.captchaView;
        ImageView imageView = captchaDialog.captchaImage;
        // The image is set before the activity check, and it is skipped when the view is null or
        // isSameBitmap says it already shows this bitmap.
        if (imageView != null && !Logger2.isSameBitmap(decodeBase64, imageView)) {
            imageView.setImageBitmap(decodeBase64);
        }
        // Showing a dialog on a finishing or destroyed activity can throw a window error, so the
        // method logs and stops here.
        if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
            Logger2.logInfo("CaptchaManager", "activity is destroyed!");
            return;
        }
        // Exceptions from show or from tracking are logged, not rethrown, so they do not propagate
        // out of the posted runnable.
        try {
            captchaDialog.show();
            // Tracking runs only after show returns and only when a verify listener exists; the
            // listener is cast to CaptchaResultListener to read the phone number.
            if (this.callback != null) {
                String str = ((CaptchaResultListener) this.callback).viewModel.phoneNumber;
                ArrayList arrayList = new ArrayList();
                arrayList.add(androidx.appcompat.a_2.f(str));
                ServiceRouter.getInstance().getService(EventTracker.class).trackBatch("", arrayList, "captcha_verification_popup", "shopee_pay_login_enter_phone_number");
            }
        } catch (Exception e) {
            Logger2.logException("CaptchaManager", e);
        }
    }
}
