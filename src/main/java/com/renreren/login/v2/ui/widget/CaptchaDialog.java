/*
 * Builds a non-cancelable, untitled captcha dialog from its layout and wires the refresh, confirm
 * and cancel buttons to listeners that each hold this dialog with action 0, so their behavior
 * reads the listener fields callers set after construction. A show listener moves focus into the
 * input once the dialog appears. onCreate starts a "captcha_verify" flow report under the current
 * flow id.
 */
package com.renreren.login.v2.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renreren.login.v2.ui.activity.BaseLoginActivity;
import com.beeasy.toppay.R;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.ui.component.loading.base.PDefaultLoader;

public final class CaptchaDialog extends Dialog {
    /**
     * Read by the refresh button's MultiActionClickListener, which casts it to
     * CaptchaDialogCallback; while it is null, refresh does nothing.
     */
    public CaptchaVerifyListener verifyListener;
    /**
     * Runs the confirm button's verification (ActionClickListener action 0); without one the
     * button only closes the dialog.
     */
    public CaptchaActionListener confirmListener;
    public CaptchaCallback captchaCallback;
    public ImageView captchaImage;
    public View.OnClickListener clickListener;
    public EditText inputEdit;
    public TextView negativeButton;
    public TextView positiveButton;
    public PDefaultLoader loader;
    public TextView refreshButton;

    public CaptchaDialog(@NonNull BaseLoginActivity activity2) {
        super(activity2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity2).inflate(R.layout.p_layout_captcha_dialog, null);
        captchaImage = view.findViewById(com.facebook.R.id.image);
        inputEdit = view.findViewById(R.id.edit);
        refreshButton = view.findViewById(R.id.refresh);
        loader = view.findViewById(R.id.loading);
        negativeButton = view.findViewById(R.id.negative);
        positiveButton = view.findViewById(R.id.positive);
        // The three buttons use three listener classes, and only the refresh listener's action 0
        // branch is shown here, which reloads the captcha image.
        refreshButton.setOnClickListener(new MultiActionClickListener(this, 0));
        positiveButton.setOnClickListener(new ActionClickListener(this, 0));
        negativeButton.setOnClickListener(new MultiActionClickListener2(this, 0));
        setOnShowListener(new CaptchaDialogShowListener(this));
        // With cancel disabled, back presses and outside taps do not close the dialog, so the
        // buttons are the only way out.
        setCancelable(false);
        setContentView(view);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after the super call, so the flow starts once per dialog creation rather than once
        // per show.
        FlowReporter.startFlow("captcha_verify", FlowReporter.currentFlowId);
    }

    public interface CaptchaCallback {}

    public interface CaptchaVerifyListener {}

    public interface CaptchaActionListener {}
}
