// Stand-in for the Alipay+ client SDK, merchant-presented mode
// (com.iap.android.mppclient.mpm.AlipayPlusClientMPM): the Alipay+ service is absent, so a launch fails
// and an action is not carried out (no payment is made or completed).
package com.iap.android.mppclient.mpm;

import android.content.Context;
import android.util.Log;

import com.iap.android.mppclient.basic.AlipayPlusClient;
import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.mpm.model.ActionParams;
import com.iap.android.mppclient.mpm.model.LaunchParams;
import com.iap.android.mppclient.mpm.model.LaunchResult;
import com.iap.android.mppclient.mpm.service.MPMService;

public class AlipayPlusClientMPM {
    private static final String TAG = "AlipayPlusClientMPM";
    private static final AlipayPlusClientMPM INSTANCE = new AlipayPlusClientMPM();

    private MPMService mpmService;

    public static AlipayPlusClientMPM getInstance() {
        return INSTANCE;
    }

    public synchronized MPMService getMpmService() {
        return mpmService;
    }

    public synchronized void setMpmService(MPMService mpmService) {
        this.mpmService = mpmService;
    }

    /** The payment page can't be opened without the Alipay+ service: the launch fails. */
    public void launch(Context context, LaunchParams params, Callback<LaunchResult> callback) {
        String msg = "Alipay+ service is not available, url:" + (params == null ? null : params.url);
        Log.w(TAG, "launch: " + msg);
        if (callback != null) {
            callback.onFailure(AlipayPlusClient.ERROR_SERVICE_UNAVAILABLE, msg);
        }
    }

    /** The action would continue a payment at Alipay+; here it is not carried out. */
    public void handleAction(ActionParams params) {
        Log.w(TAG, "handleAction: Alipay+ service is not available, payload not handled: "
                + (params == null ? null : params.sdkActionPayload));
    }
}
