/*
 * Shows a captcha prompt that the user cannot cancel: an image, a text field, a loader, and
 * refresh, cancel and confirm buttons. Each button gets its own click listener, and a show
 * listener is attached; every listener is given this dialog and acts through its public view
 * fields. When the dialog is first created, a "captcha_verify" flow is started under the current
 * flow id.
 */
package com.renreren.login.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renreren.login.core.captcha.CaptchaClickListener;
import com.renreren.login.ui.activity.MultiModeClickListener;
import com.renreren.support.ui.BaseSupportActivity;
import com.beeasy.toppay.R;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.ui.component.loading.base.PDefaultLoader;

public final class CaptchaDialog extends Dialog {
    public CaptchaDialogCallback showListener;
    public CaptchaDialogListener callback;
    public View.OnClickListener clickListener;
    public                 ImageView captchaImage;
    public                 EditText                   captchaInput;
    public                 TextView                   refreshButton;
    public                 PDefaultLoader                   loader;
    public                 TextView                   cancelButton;
    public                 TextView                   confirmButton;

    public CaptchaDialog(@NonNull
                         BaseSupportActivity ownerActivity) {
        super(ownerActivity);
        // Feature 1 is Window.FEATURE_NO_TITLE; requestWindowFeature must come before
        // setContentView, which is why it runs first.
        this.requestWindowFeature(1);
        // Inflated with no parent, so the root's layout params are dropped; the view becomes the
        // content only at the end of the constructor.
        View view = LayoutInflater.from(ownerActivity).inflate(R.layout.p_layout_captcha_dialog, null);
        this.captchaImage = view.findViewById(com.facebook.R.id.image);
        this.captchaInput = view.findViewById(R.id.edit);
        this.refreshButton = view.findViewById(R.id.refresh);
        this.loader = view.findViewById(R.id.loading);
        this.cancelButton = view.findViewById(R.id.negative);
        this.confirmButton = view.findViewById(R.id.positive);
        // These calls need every id to be present in the layout; a missing view would make
        // findViewById return null and throw here.
        this.refreshButton.setOnClickListener(new ClickHandler(this, 0));
        this.confirmButton.setOnClickListener(new CaptchaClickListener(this, 1));
        this.cancelButton.setOnClickListener(new MultiModeClickListener(this, 1));
        this.setOnShowListener(new CaptchaDialogShowListener(this));
        // Back presses and taps outside do not dismiss the dialog.
        this.setCancelable(false);
        this.setContentView(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on first show, not in the constructor, so the flow starts when the
        // dialog first appears.
        FlowReporter.startFlow("captcha_verify", FlowReporter.currentFlowId);
    }

    public interface CaptchaDialogListener {
    }

    public interface CaptchaDialogCallback {
    }
}
