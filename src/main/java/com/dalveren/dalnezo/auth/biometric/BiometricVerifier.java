/*
 * Receives the outcome of the local biometric prompt for one BiometricAuthFlow and, on success,
 * sends a signed timestamp to the gateway for remote verification. A local error is tracked,
 * logged by kind and forwarded to the flow callback. A local success signs the current time with
 * the returned Signature, builds an AuthRequest and enqueues a POST to /user/v1/pin/auth. The
 * gateway reply travels through AuthMainThreadCallback and BiometricAuthCallback into a
 * package-level BiometricCallback that forwards it to the flow callback.
 */
package com.dalveren.dalnezo.auth.biometric;

import android.os.Build;
import android.text.TextUtils;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.auth.model.param.AuthRequest;
import com.dalveren.dalnezo.auth.auth.model.param.AuthResponse;
import com.dalveren.dalnezo.auth.biometric.core.AuthMainThreadCallback;
import com.dalveren.dalnezo.auth.biometric.core.BiometricApi;
import com.dalveren.dalnezo.auth.biometric.core.BiometricAuthCallback;
import com.dalveren.dalnezo.auth.biometric.core.BiometricManager;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.model.bean.VerifyBioResult;
import com.dalveren.dalnezo.auth.common.util.SignatureUtil;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.network.gateway.api.GatewayRequest;

import java.security.Signature;

/**
 * 用户校验回调处理
 */
public final class BiometricVerifier implements BiometricCallback {

    public final BiometricAuthFlow flow;

    public BiometricVerifier(BiometricAuthFlow flow) {
        this.flow = flow;
    }

    /**
     * 本地校验错误，初步分类
     * @param code error code
     * @param msg error msg
     */
    @Override
    public final void onError(int code, String msg) {
        AuthTracker.logErrorEvent(
                200013,
                "verify",
                code,
                "local verify bio fail",
                msg
        );

        switch (code) {
            case 90007:
                Logger2.v(5, "biometric_verify", "生物识别 - 校验：本地校验失败");
                break;
            case 90009:
                Logger2.v(4, "biometric_verify", "生物识别 - 校验：用户选择降级处理");
                break;
            case 90008:
                Logger2.v(4, "biometric_verify", "生物识别 - 校验：用户取消校验");
                break;
            default:
                Logger2.v(5, "biometric_verify", String.format("生物识别 - 校验：本地校验错误，error code: %d, error msg: %s", code, msg));
        }

        // The local error has no subCode, so code fills both slots.
        flow.callback.onError(code, code, msg, msg);
    }

    /**
     * 本地校验成功，提交后台继续校验
     * @param result {@link Signature}
     */
    @Override
    public final void onSuccess(final Signature result) {
        Logger2.v(4, "biometric_verify", "生物识别 - 校验：本地校验成功");

        // One timestamp is both signed and sent in the request, so the signed value and the plain
        // field always match.
        final long timestamp = System.currentTimeMillis();
        String signatureSigned = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            signatureSigned = SignatureUtil.signTimestamp(result, timestamp);
        }

        // Below API 23 nothing is signed, so signatureSigned stays null and this branch ends the
        // flow with 90000 before any request is built.
        if (TextUtils.isEmpty(signatureSigned)) {
            Logger2.v(5, "biometric_verify", "生物识别 - 校验：校验失败，非法参数，signatureSigned 为空");
            flow.callback.onError(
                    90000,
                    90000,
                    "signature sign error",
                    "signature sign error"
            );
            return;
        }

        BiometricManager biometricCore = flow.helper.biometricCore;
        String scenario = flow.verifyInfo.scenario;
        // Fully qualified because the imported BiometricCallback is the system one this class
        // implements; this one carries the remote result.
        com.dalveren.dalnezo.auth.biometric.BiometricCallback<VerifyBioResult> remoteCallback = new com.dalveren.dalnezo.auth.biometric.BiometricCallback<VerifyBioResult>() {
            @Override
            public void onSuccess(VerifyBioResult result) {
                Logger2.v(4, "biometric_verify", "生物识别 - 校验：后台请求校验成功，校验成功");
                flow.callback.onSuccess(result);
            }

            @Override
            public void onError(int code, int errorCode, String errorMsg, String extMsg) {
                AuthTracker.logErrorEvent(
                        200014,
                        "verify",
                        code,
                        "remote verify bio fail",
                        errorMsg
                );

                Logger2.v(5, "biometric_verify", "生物识别 - 校验：后台请求校验失败，校验校验失败");
                // Remote errors keep their own code and subCode, unlike local ones.
                flow.callback.onError(code, errorCode, errorMsg, extMsg);
            }
        };

        // 提交后台校验签名
        AuthRequest request = new AuthRequest();
        request.auth_key = signatureSigned;
        request.scenario = scenario;
        request.auth_method = 2;
        request.timestamp = timestamp;
        BiometricApi api = biometricCore.api;
        // BiometricAuthCallback adapts the gateway reply to remoteCallback, and
        // AuthMainThreadCallback wraps it together with the manager's api.
        BiometricAuthCallback authCallback = new BiometricAuthCallback(remoteCallback);
        GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
        builder.path = "/user/v1/pin/auth";
        builder.body = request;
        builder.responseType = AuthResponse.class;
        builder.method = "POST";
        GatewayRequest gatewayRequest = builder.build();
        // The request is only enqueued, so this method returns before verification ends; the
        // result arrives later through the wrapped callbacks.
        GatewayDispatcher.Companion.getInstance().enqueue(new AuthMainThreadCallback(api, authCallback), gatewayRequest);
    }
}
