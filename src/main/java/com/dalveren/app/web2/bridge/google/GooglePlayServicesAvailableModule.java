/*
 * Answers the page's areGooglePlayServicesAvailable call by asking GoogleApiAvailability for the
 * device status. When the problem is one the user can fix, it first shows the library's resolution
 * dialog. It then replies with an empty success or with a failure that carries the numeric status.
 * The dialog and the reply are separate steps, so a fixable error still sends a failure.
 */
package com.dalveren.app.web2.bridge.google;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.dalveren.navigator.JsonModel;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;

import org.jetbrains.annotations.NotNull;

public final class GooglePlayServicesAvailableModule
        extends BridgeModule<Object, BridgeResult2<JsonModel>> {
    public GooglePlayServicesAvailableModule(@NotNull Activity activity) {
        // The raw double cast is needed because Java has no class literal for the generic
        // BridgeResult2<JsonModel>.
        super(activity, Object.class, (Class<BridgeResult2<JsonModel>>) (Class) BridgeResult2.class);
    }

    @Override
    @NotNull
    public String getModuleName() {
        return "areGooglePlayServicesAvailable";
    }

    @Override
    public final void onBridgeCalled(Object obj) {
        Context context = getContext();
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        int isGooglePlayServicesAvailable = instance.isGooglePlayServicesAvailable(context);
        // A status of 0 is the library's success code. A nonzero code opens a dialog only when
        // isUserResolvableError accepts it.
        if (isGooglePlayServicesAvailable != 0
                && instance.isUserResolvableError(isGooglePlayServicesAvailable)) {
            // The dialog needs an Activity, so no dialog is shown when the bridge context is some
            // other Context.
            Activity activityAppropriateForContext =
                    context instanceof Activity ? (Activity) context : null;
            if (activityAppropriateForContext != null) {
                Dialog errorDialog =
                        instance.getErrorDialog(
                                activityAppropriateForContext, isGooglePlayServicesAvailable, 2404);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            }
        }
        if (isGooglePlayServicesAvailable == 0) {
            sendResponse(BridgeResult2.empty());
        } else {
            sendResponse(
                    BridgeResult2.failure(
                            "Play Services status: " + isGooglePlayServicesAvailable));
        }
    }
}
