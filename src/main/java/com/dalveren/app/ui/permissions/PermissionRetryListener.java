/*
 * Dialog callback that acts only on the negative button, asking the handler again for the same
 * permissions with the original callback; the positive button does nothing.
 */
package com.dalveren.app.ui.permissions;

import android.app.Activity;

import com.dalveren.app.ui.dialog.DialogHelper;

import java.util.List;

public final class PermissionRetryListener implements DialogHelper.DialogCallback {

    public final PermissionHandler requester;
    public final Activity activity;
    public final List<String> permissions;
    public final com.dalveren.addon.permissions.PermissionHandler.PermissionCallback status;

    public PermissionRetryListener(
            PermissionHandler requester, Activity activity, List<String> permissions, com.dalveren.addon.permissions.PermissionHandler.PermissionCallback status) {
        this.requester = requester;
        this.activity = activity;
        this.permissions = permissions;
        this.status = status;
    }

    @Override
    public final void onPositive() {
    }

    @Override
    public final void onNegative() {
        // The stored list and callback are passed through unchanged, so the retry reports its
        // result to the same caller as the first request.
        requester.requestMissingPermissions(activity, permissions, status);
    }
}
