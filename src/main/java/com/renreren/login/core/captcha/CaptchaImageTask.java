/*
 * Shows a freshly loaded captcha on the main thread, and is posted by
 * CaptchaImageCallback.onSuccess. It clears the loading state, turns the reply's Base64 image into
 * a bitmap and puts it in the dialog. It then shows the dialog unless the activity is finishing or
 * destroyed, and records the popup as a batch tracking event when a verifier is present.
 */
package com.renreren.login.core.captcha;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.biometric.g0;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.model.bean.Base64ImageRequest;
import com.renreren.login.ui.activity.CaptchaStatusCallback;
import com.renreren.login.ui.widget.CaptchaDialog;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.merge_common.services.EventTracker;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.ArrayList;

public final class CaptchaImageTask implements Runnable {

    public final CaptchaImageCallback callback;
    public final BaseActivity activity;
    public final CaptchaDialog captchaView;
    public final Base64ImageRequest imageResponse;
    public final CaptchaManager.CaptchaVerifier cancelCallback;

    public CaptchaImageTask(CaptchaImageCallback captchaImageCallback, BaseActivity activity, CaptchaDialog captchaDialog, Base64ImageRequest base64ImageRequest, CaptchaManager.CaptchaVerifier captchaVerifier) {
        this.callback = captchaImageCallback;
        this.activity = activity;
        this.captchaView = captchaDialog;
        this.imageResponse = base64ImageRequest;
        this.cancelCallback = captchaVerifier;
    }

    @Override
    public final void run() {
        CaptchaImageCallback captchaImageCallback = this.callback;
        Activity activity = this.activity;
        CaptchaDialog captchaDialog = this.captchaView;
        Base64ImageRequest base64ImageRequest = this.imageResponse;
        CaptchaManager.CaptchaVerifier captchaVerifier = this.cancelCallback;
        // getClass throws a NullPointerException right away if the callback or the activity is
        // null.
        captchaImageCallback.getClass();
        activity.getClass();
        LoadingHelper.removeLoading(activity);
        Bitmap bitmap = null;
        // The bitmap stays null when the reply is null, its image string is null or empty, the
        // decoded bytes are empty, or BitmapFactory cannot decode them; for example, an empty
        // base64Image skips decoding entirely.
        if (base64ImageRequest != null) {
            String str = base64ImageRequest.base64Image;
            if (!TextUtils.isEmpty(str)) {
                // Flag 0 is Base64.DEFAULT.
                byte[] decode = Base64.decode(str, 0);
                bitmap = decode.length == 0 ? null : BitmapFactory.decodeByteArray(decode, 0, decode.length);
            }
        }
        ImageView imageView = captchaDialog.captchaImage;
        // The bitmap is set only when the view exists and Logger2.checkBitmapSize returns false
        // for it, and this happens even if the dialog is not shown below.
        if (!(imageView == null || Logger2.checkBitmapSize(bitmap, imageView))) {
            imageView.setImageBitmap(bitmap);
        }
        // A finishing or destroyed activity gets only a warning log, so the dialog is not shown on
        // it.
        if (activity.isFinishing() || activity.isDestroyed()) {
            Logger2.warn("CaptchaManager", "activity is destroyed!");
            return;
        }
        // Any exception from showing the dialog or from tracking is caught and logged under the
        // CaptchaManager tag instead of propagating out of run.
        try {
            captchaDialog.show();
            if (captchaVerifier != null) {
                // Tracking runs only when a verifier is present. It is cast to
                // CaptchaStatusCallback to read its view model's lastError.
                String str2 = ((CaptchaStatusCallback) captchaVerifier).viewModel.lastError;
                ArrayList arrayList = new ArrayList();
                arrayList.add(g0.g(str2));
                ServiceRouter.getInstance().getService(EventTracker.class)
                        .trackBatch("", arrayList, "captcha_verification_popup", "shopee_pay_login_enter_phone_number");
            }
        } catch (Exception e) {
            Logger2.error("CaptchaManager", e);
        }
    }
}
