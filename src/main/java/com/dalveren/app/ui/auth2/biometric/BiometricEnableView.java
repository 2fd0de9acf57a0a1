/*
 * A custom view that adds the enable-biometric layout to itself and wires its two buttons. The
 * constructor registers the view as a listener on its own per-instance notifier. onFinishInflate
 * inflates the layout once and then fires that notifier, which calls onViewChanged. onViewChanged
 * finds the buttons through internalFindViewById and attaches click handlers. Registration must
 * happen before onFinishInflate, or the notification would reach no listener and the buttons would
 * stay unbound.
 */
package com.dalveren.app.ui.auth2.biometric;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BiometricEnableView extends BiometricPromptView implements HasViews, OnViewChangedListener
{
    /**
     * Guards against a second inflation, so the layout is added and listeners bound at most once
     * even if onFinishInflate runs again.
     */
    public boolean inflated;
    /**
     * Notifier owned by this instance; its only listener is this view, registered in the
     * constructor.
     */
    public final OnViewChangedNotifier viewNotifier;
    
    public BiometricEnableView(final Context context) {
        super(context);
        this.inflated = false;
        this.viewNotifier = new OnViewChangedNotifier();
        // Register with this view's own notifier, then put the previous one back
        final OnViewChangedNotifier viewNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewNotifier);
    }
    
    @Override
    public final void onViewChanged(final HasViews hasViews) {
        final View enableButton = hasViews.internalFindViewById(R.id.btnEnable);
        final View setUpLaterButton = hasViews.internalFindViewById(R.id.btnSetUpLater);
        // Each button is looked up and bound independently, so a layout missing one of them skips
        // that binding instead of crashing.
        if (enableButton != null) {
            enableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    final BiometricPromptView promptView = BiometricEnableView.this;
                    final Intent intent = new Intent(promptView.getActivity(), BiometricPromptActivity.class);
                    // Prompt type 1 and the current user's id travel as intent extras under these
                    // string keys.
                    intent.putExtra("KEY_INPUT_PROMPT_TYPE", 1);
                    intent.putExtra("KEY_INPUT_USER_ID", promptView.getUserInfo().getUserId());
                    promptView.getActivity().startActivity(intent);
                }
            });
        }
        if (setUpLaterButton != null) {
            setUpLaterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    BiometricEnableView.this.saveSetUpLaterTime();
                }
            });
        }
    }
    
    @Override
    public final <T extends View> T internalFindViewById(final int n) {
        // Searches only this view's subtree, so it finds the buttons only after the layout has
        // been inflated into it.
        return this.findViewById(n);
    }
    
    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            // Inflates with this view as root, attaching the layout's children here before the
            // notifier fires, so the lookups in onViewChanged can find them.
            View.inflate(this.getContext(), R.layout.enable_biometric_view, this);
            this.viewNotifier.notifyViewChanged(this);
        }
        // The superclass call runs on every invocation, including repeats that skip inflation.
        super.onFinishInflate();
    }
}
