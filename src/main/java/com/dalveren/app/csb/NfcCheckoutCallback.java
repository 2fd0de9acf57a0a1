/*
 * Receives the result of the checkout-page gateway request and forwards it to the activity. A
 * successful response goes to onCheckoutPageLoaded, and an error runs a BridgeTask built from the
 * error details.
 */
package com.dalveren.app.csb;

import com.dalveren.addon.file.impl.BridgeTask;
import com.dalveren.app.csb.network.RespCScanBCheckoutPageGet;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class NfcCheckoutCallback implements GatewayCallback<RespCScanBCheckoutPageGet> {
    public final AmountInputActivity activity;


    @Override
    public final void onSuccess(RespCScanBCheckoutPageGet data) {
        // runOnUiThread makes the activity's handling run on its UI thread, whichever thread
        // delivers this callback.
        activity.runOnUiThread(() -> activity.onCheckoutPageLoaded(data));
    }

    @Override
    public final void onError(int errCode, String errorMsg, String errorData) {
        AmountInputActivity activity1 = activity;
        activity1.runOnUiThread(new BridgeTask(activity1, errorData, errorMsg, errCode));
        // The log line is written at once, possibly before the posted error task has run.
        Logger2.error("AmountInputActivity", "getNfcCheckoutPage failed! errCode:" + errCode + ", errorMsg:" + errorMsg + ", errorData:" + errorData);
    }

    public NfcCheckoutCallback(AmountInputActivity activity1) {
        this.activity = activity1;
    }
}
