/*
 * Dialog button handler. The positive button opens the system app-details settings page for the
 * activity's own package. The negative button runs the supplied callback. Only the negative path
 * calls the callback.
 */
package com.dalveren.chat.sdk.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalveren.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.Invoker;

public final class PermissionSettingsDialogCallback extends MaterialDialog.ButtonCallback {
    public final Activity activity;

    public final Function0<Unit> callback;

    @Override
    public final void onPositive(MaterialDialog dialog) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data URI is "package:" followed by the activity's package name, which selects this
        // app's details page in the settings screen.
        intent.setData(Uri.parse(Invoker.toStringBuilder("package:").append(this.activity.getPackageName()).toString()));
        this.activity.startActivity(intent);
    }

    public PermissionSettingsDialogCallback(Activity activity, Function0<Unit> function0) {
        this.activity = activity;
        this.callback = function0;
    }

    @Override
    public final void onNegative(MaterialDialog dialog) {
        this.callback.invoke();
    }
}
