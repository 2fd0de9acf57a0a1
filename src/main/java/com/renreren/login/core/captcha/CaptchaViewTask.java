/*
 * Runs one of two main-thread jobs chosen by kind, casting its untyped fields to whatever that job
 * expects. Kind 0 handles a failed captcha refresh, as posted by CaptchaLoadCallback, and every
 * other kind passes its fields to FloatingNode.showDragBubble.
 */
package com.renreren.login.core.captcha;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.biometric.g0;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.ui.activity.LoginCaptchaCallback;
import com.renreren.login.ui.widget.CaptchaDialog;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.ui.component.toast.ToastHelper;
import com.ixbevo.dynamic.base.ArgsBuilder;
import com.ixbevo.dynamic.render.FloatingNode;
import com.ixbevo.dynamic.render.view.floating.DynamicFloatingView;

import java.util.Map;

public final class CaptchaViewTask implements Runnable {
    /**
     * Selects the branch in run: 0 for the captcha failure, any other value for the drag bubble.
     */
    public final int kind;
    public final KeyEvent.Callback view;
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int code;

    /**
     * The int code comes before the kind, so new CaptchaViewTask(dialog, activity, message,
     * callback, 5, 0) builds a kind 0 task with code 5.
     */
    public CaptchaViewTask(KeyEvent.Callback callback, Object obj, Object obj2, Object obj3, int i, int i2) {
        this.kind = i2;
        this.view = callback;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
        this.code = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CaptchaDialog captchaDialog = (CaptchaDialog) this.view;
                BaseActivity baseActivity = (BaseActivity) this.target;
                String str = (String) this.payload;
                CaptchaManager.CaptchaCallback captchaCallback = (CaptchaManager.CaptchaCallback) this.extra;
                int i = this.code;
                View view = captchaDialog.loader;
                if (view != null) {
                    // This hides the loader that was shown before the refresh
                    // request.
                    view.setVisibility(View.GONE);
                }
                ToastHelper.showWarning(baseActivity, str);
                if (captchaCallback != null) {
                    g0.l(i, ((LoginCaptchaCallback) captchaCallback).viewModel.lastError, str);
                }
                // For these codes the stale image is removed: code 5 clears it, while code 1
                // leaves it. Every code still gets the toast and the g0.l call above.
                if (i == 2 || i == 5 || i == 42416 || i == 99701 || i == 99703) {
                    ImageView imageView = captchaDialog.captchaImage;
                    if (imageView != null && !Logger2.checkBitmapSize(null, imageView)) {
                        imageView.setImageBitmap(null);
                        return;
                    }
                    return;
                }
                return;
            default:
                ((FloatingNode) this.target).showDragBubble((DynamicFloatingView) this.view, (Map) this.payload, (ArgsBuilder) this.extra, this.code);
                return;
        }
    }
}
