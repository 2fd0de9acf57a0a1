/*
 * Terminal callback for the background close-state sync started by
 * BiometricManager.syncBiometricClosedState. It only logs the outcome under the biometric_is_open
 * tag and notifies no caller, so a sync failure is neither retried nor surfaced here.
 */
package com.dalveren.dalnezo.auth.biometric.core;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.biometric.model.param.CloseBiometricResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class BiometricCloseSyncCallback implements GatewayCallback<CloseBiometricResponse>
{

    @Override
    public final void onError(int errorCode, String s1, String s2)
    {
        Logger2.log(5, "biometric_is_open", "生物识别 - 是否已开通：后台同步关闭状态，后台请求失败");
    }

    @Override
    public final void onSuccess(final CloseBiometricResponse data)
    {
        final CloseBiometricResponse response = data;
        Logger2.log(4, "biometric_is_open", "生物识别 - 是否已开通：后台同步关闭状态，请求成功");
    }
}
