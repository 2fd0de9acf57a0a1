/*
 * Cancels outstanding permission requests when its dialog is dismissed, unless the user was sent
 * to system settings instead.
 */
package com.dalveren.app.ui.permissions;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalveren.addon.permissions.proto.PopupTapAction;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class PermissionDismissListener implements DialogInterface.OnDismissListener {

    public final PermissionHandler requester;
    public final Activity activity;

    public PermissionDismissListener(PermissionHandler requester, Activity activity) {
        this.requester = requester;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PermissionHandler requester = this.requester;
        Activity activity = this.activity;
        // SettingsRedirectListener sets this flag before leaving for settings, so a dismissal on
        // that path leaves the pending callbacks in place.
        if (requester.pendingSettingsReturn) {
            return;
        }

        PopupTapAction action = PopupTapAction.CANCEL;
        ArrayList<Pair<com.dalveren.addon.permissions.PermissionHandler.PermissionCallback, List<String>>> callbacks = requester.pendingCallbacks;

        // Removes from the handler's shared list, in place, each callback and permission pair for
        // which a PermissionGrantHandler built with the CANCEL action returns true.
        CollectionsKt.removeAll(callbacks, new PermissionGrantHandler(requester, activity, action));

    }
}
