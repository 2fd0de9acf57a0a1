/*
 * Dialog click listener that picks one of two handlers by an integer kind, holding its target and
 * argument as plain Objects so one class serves both. Kind 0 forwards the click to
 * RNNfcModule.onNfcPopupDenied. Any other kind resets the region diff API, then logs a relogin
 * button click, tagged with the response's popup type, on the authentication activity's page
 * tracker.
 */
package com.dalveren.android.nfc;

import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.dalveren.app.authentication.AuthenticationActivity;
import com.dalveren.app.authentication.Response;
import com.dalveren.app.ui.base.BaseActivity2;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;

import kotlin.Unit;

public final class NfcDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 is special and every other value takes the
     * authentication branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public NfcDialogClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Kind 0 expects an RNNfcModule and a PromiseResolver2. Any other kind expects an
        // AuthenticationActivity and a Response. A mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                RNNfcModule.onNfcPopupDenied((RNNfcModule) this.target, (PromiseResolver2) this.argument, dialogInterface, which);
                return;
            default:
                // The target is cast to AuthenticationActivity, and its pageTracker receives the
                // click log below.
                BaseActivity2 activity = (AuthenticationActivity) this.target;
                Response response = (Response) this.argument;
                RegionDiffApiHolder.getApi().reset();
                PageTracker pageTracker = activity.pageTracker;
                // The event properties carry the popup type from the response and a fixed button
                // name.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("popup_type", response.getPopUp().getType());
                jsonObject.addProperty("button_name", "app_launch_auth_logout_popup_btn_relogin");
                Unit unit = Unit.INSTANCE;
                PageTracker.logClickWithDefaults(pageTracker, "button", "popup", jsonObject, 8);
                return;
        }
    }
}
