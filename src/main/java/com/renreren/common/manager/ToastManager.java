/*
 * Singleton that shows warning toasts. It moves calls to the main thread and shows a generic error
 * text when the message is empty.
 */
package com.renreren.common.manager;

import android.os.Looper;
import android.text.TextUtils;

import androidx.camera.core.impl.utils.b_2;

import com.renreren.common.thread.MainThreadPoster;
import com.beeasy.toppay.R;
import com.dalveren.react.sdkv2.SdkHelper;
import com.dalveren.ui.component.toast.ToastHelper;

public final class ToastManager {
    public static ToastManager instance = new ToastManager();

    public static ToastManager getInstance() {
        return instance;
    }

    public final void showToast(final String msg) {
        // Off the main looper, the call is posted to the main thread and repeated there, where
        // this check passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadPoster.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
            return;
        }

        // Empty message: fall back to the generic system error text, caching the resources once
        String errMsg = msg;
        if (TextUtils.isEmpty(errMsg)) {
            if (b_2.a_5 == null) {
                b_2.a_5 = SdkHelper.application.getResources();
            }
            errMsg = b_2.a_5.getString(R.string.spp_system_error);
        }

        // Shown with the application context, so no activity is needed.
        ToastHelper.showWarning(SdkHelper.application, errMsg);
    }

}
