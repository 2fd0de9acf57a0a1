/*
 * Dialog click handler for two actions chosen by kind: kind 0 treats target as an Activity and
 * opens the customer service web form as the navigation root, and any other kind treats target as
 * a dialog callback and reports a negative click.
 */
package com.dalveren.app.ui.auth2.spp;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.navigator.NavigationPath;

public final class PopupClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public PopupClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface i, int which) {

        switch (kind) {
            case 0:
                // This branch does not dismiss the dialog itself; target must be an Activity here
                // or the cast throws.
                Activity activity = (Activity) target;
                String url = "https://support.example/portal/webform/36a1aed0d57e45b1a1b1396fe27ac9f8";
                ShopeeApplication.getInstance().userComponent.getNavigator().setRoot(activity, NavigationPath.ofPath(url));

                return;
            default:
                // A null callback is allowed: the dialog is still dismissed and nothing else runs.
                DialogHelper.DialogCallback dialogCallback = (DialogHelper.DialogCallback) target;
                i.dismiss();
                if (dialogCallback != null) {
                    dialogCallback.onNegative();
                }

                return;
        }
    }
}
