/*
 * Dialog callback that keeps the arguments of a PermissionHelper.requestPermission call. The
 * positive action hands off to the listener's onPopupNegative, while the negative action makes the
 * request again with the stored activity, messages, title and listener.
 */
package com.dalveren.app.helper;

import android.app.Activity;

import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.ui.dialog.DialogHelper;

public final class PopupCallback implements DialogHelper.DialogCallback {

    public final PermissionHelper.PermissionCallback listener;
    public final Activity activity;
    public final String[] messages;
    public final int titleResId;
    public final int positiveResId;
    public final int negativeResId;

    public PopupCallback(Activity activity, String[] messages, int titleResId, int positiveResId, int negativeResId, PermissionHelper.PermissionCallback listener) {
        this.activity = activity;
        this.messages = messages;
        this.titleResId = titleResId;
        this.positiveResId = positiveResId;
        this.negativeResId = negativeResId;
        this.listener = listener;
    }

    @Override
    public final void onPositive() {
        listener.onPopupNegative();
    }

    @Override
    public final void onNegative() {
        // positiveResId and negativeResId go through o0.t at tap time, and those results become
        // the positive and negative arguments of the request.
        String positive = o0.t(positiveResId);
        String negative = o0.t(negativeResId);
        PermissionHelper.requestPermission(activity, messages, titleResId,
                positive, negative, listener);
    }
}
