/*
 * Dialog callback whose negative button sends the user on to grant permissions again; the positive
 * button does nothing.
 */
package com.dalveren.app.ui.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dalveren.app.ui.dialog.DialogHelper;

public final class SettingsRedirectListener implements DialogHelper.DialogCallback {

    public final PermissionHandler requester;
    public final Activity activity;

    public SettingsRedirectListener(PermissionHandler requester, Activity activity) {
        this.requester = requester;
        this.activity = activity;
    }

    @Override
    public final void onPositive() {
    }

    @Override
    public final void onNegative() {
        // This is set first so that PermissionDismissListener skips cancelling the pending
        // callbacks when this dialog closes.
        requester.pendingSettingsReturn = true;
        // Before API 23, permissions are granted at install time, so instead of opening settings
        // the handler's store is cleared and the handler is initialized again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requester.store.clearAll();
            requester.initialize(activity);
        } else {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", activity.getPackageName(), null));
            // The app-details screen for this package is started as a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

    }
}
