/*
 * Receives the MPM launch result from the payment client and logs it through the static
 * SppAlipaySdk logger when one is set.
 */
package com.ixbevo.sppalipay;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.mpm.model.LaunchResult;
import com.ixbevo.sppalipay.api.log.Logger2;
import com.ixbevo.sppalipay.proto.AlipayCallback;
import com.ixbevo.sppalipay.proto.AlipayLaunchMPMFlowData;

public final class LaunchCallback implements Callback<LaunchResult> {
    public final AlipayLaunchMPMFlowData callback;

    @Override
    public void onFailure(String errCode, String errMsg) {
        Logger2 logger = SppAlipaySdk.logger;
        if (logger != null) {
            logger.warn("SppAlipaySDK", "launch, onFailure, errorCode:" + errCode + ", errorMessage:" + errMsg, null);
        }
        // A failure is forwarded with its original code and message to the flow's callback, if one
        // is set. Success is only logged and is not forwarded.
        AlipayCallback aCallback = callback.getCallback();
        if (aCallback != null) {
            aCallback.onFailure(errCode, errMsg);
        }
    }

    @Override
    public void onSuccess(LaunchResult result) {
        Logger2 logger = SppAlipaySdk.logger;
        if (logger != null) {
            logger.info("SppAlipaySDK", "launch, onSuccess");
        }
    }

    public LaunchCallback(AlipayLaunchMPMFlowData alipayLaunchMPMFlowData) {
        this.callback = alipayLaunchMPMFlowData;
    }
}
