package com.dalveren.dalnezo.auth.password.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The captcha dialog of the forgot-PIN flow: the captcha image with a loading indicator over it, a
 * refresh action, the code input and an error line. CaptchaManager builds it, sets refreshListener
 * and captchaDialogListener, and the request callbacks fill the image and show it.
 */
public final class OtpViewHelper extends Dialog {

    /** Reloads the captcha image; set by CaptchaManager. */
    public interface RefreshListener {
        void onRefresh();
    }

    /** Receives the dialog's actions; set by CaptchaManager. */
    public interface CaptchaViewListener {
        /** The user confirmed the code typed into the dialog. */
        void onVerifyCaptchaSuccess(String code);
    }

    public final ImageView captchaImage;
    public final View loadingView;
    public final TextView errorText;
    public final EditText passwordInput;
    public final TextView refreshButton;
    public RefreshListener refreshListener;
    public CaptchaViewListener captchaDialogListener;

    public OtpViewHelper(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout imageFrame = new FrameLayout(context);
        captchaImage = new ImageView(context);
        imageFrame.addView(captchaImage, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView = new ProgressBar(context);
        imageFrame.addView(loadingView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(imageFrame);

        refreshButton = new TextView(context);
        // A tap reloads the image through whatever listener CaptchaManager set.
        refreshButton.setOnClickListener(v -> {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
        root.addView(refreshButton);

        passwordInput = new EditText(context);
        root.addView(passwordInput);

        errorText = new TextView(context);
        root.addView(errorText);

        setContentView(root);
    }
}
