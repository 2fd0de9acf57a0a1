/*
 * Bottom-anchored dialog fragment showing the fingerprint prompt and a state line that
 * FingerprintAuthCallback rewrites on failure, success and error. onCreateView inflates the
 * layout, wires the fallback and cancel buttons, and installs FingerprintDialogShowListener.
 * onStart positions the window and fills the texts from promptInfo, keeping the content container
 * hidden until the show listener reveals it. show and dismiss are guarded, so repeated or late
 * calls do nothing.
 */
package com.dalveren.dalnezo.auth.biometric.core.system.fingerprint;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.auth2.login.ViewClickListener;
import com.dalveren.chat.sdk.ui.chatroom.view.ClickHandler;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricPromptConfig;

public final class FingerprintDialog extends DialogFragment {

    /**
     * showListener is only stored here. onShowListener is the hook that
     * FingerprintDialogShowListener invokes after the dialog appears; the authenticator sets it
     * when the scan is deferred.
     */
    public OnShowCallback showListener;
    public DialogInterface.OnShowListener onShowListener;

    public TextView fallbackView, titleView, descriptionView, stateView;

    public BiometricPromptConfig promptInfo;

    /**
     * Starts true, so the delayed reveal shows the container when no focus change has arrived
     * first.
     */
    public boolean hasFocus = true;
    public View container;
    public View rootView;

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the manager is destroyed or the fragment is already added, so a
        // second show call does nothing.
        if (!manager.isDestroyed() && !this.isAdded()) {
            super.show(manager, tag);
        }
    }

    public interface OnShowCallback {
    }

    public void setContainerVisible(final boolean visible) {
        if (visible) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss allows dismissal even after the activity state is saved. The
        // isAdded check makes later dismiss calls, from either the success or the error path, do
        // nothing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dialog setup happens here, before the dialog is shown. The show listener installed here
        // is what later triggers a deferred scan.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnShowListener(new FingerprintDialogShowListener(this));

        View view = inflater.inflate(R.layout.spp_biometricprompt_layout_fingerprint_dialog, container);
        this.container = view.findViewById(R.id.container);
        titleView = view.findViewById(R.id.tvTitle);
        descriptionView = view.findViewById(R.id.tvDescription);
        stateView = view.findViewById(R.id.tvState);
        fallbackView = view.findViewById(R.id.tvFallback);
        fallbackView.setOnClickListener(new ClickHandler(this, 2));
        ImageView ivCancel = view.findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(new ViewClickListener(this, 1));
        rootView = view;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The container is hidden on every start; FingerprintDialogShowListener makes it visible
        // after a delay or on a focus change.
        setContainerVisible(false);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (promptInfo != null) {
            titleView.setText(promptInfo.title);
            // The description is always cleared, and the state line resets to the scan prompt
            // string.
            descriptionView.setText(null);
            fallbackView.setText(promptInfo.buttonText);
            stateView.setText(getString(R.string.auth_service_text_scan_touch_id));
        }
    }
}
