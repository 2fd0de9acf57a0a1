/*
 * Turns the gateway's auth pre-check answer into the next step of a verify flow. Both paths first
 * remove the loading indicator from the activity, then work through the
 * AuthManager.VerifyFlowCallback given to the constructor. On success, the server's available
 * methods are narrowed to those the caller requested, and the flow starts biometric or PIN
 * verification. On error, the gateway code is mapped to an auth code and recorded as a failed flow
 * end. It is then routed to one of three outcomes: a toast plus error callback, an exception page,
 * or AuthManager's shared verify-error handling.
 */
package com.dalveren.dalnezo.auth.auth.core;

import android.app.Activity;
import android.text.TextUtils;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.AuthManager;
import com.dalveren.dalnezo.auth.ForwardingCallback;
import com.dalveren.dalnezo.auth.auth.AuthCallback;
import com.dalveren.dalnezo.auth.auth.model.bean.AuthVerifyBean;
import com.dalveren.dalnezo.auth.auth.model.param.AuthPreCheckResponse;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;
import com.dalveren.dalnezo.auth.password.PasswordManager;
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.basesdk.util.MetricRecordUtil;
import com.ixbevo.cybereye.utils.MetricFactory;
import com.ixbevo.network.gateway.api.GatewayCallback;

import java.util.List;

import text.LogHelper;

public final class AuthPreCheckCallback implements GatewayCallback {

    public final Activity activity;
    public final AuthVerifyBean verifyBean;
    /**
     * The field is typed AuthCallback, but the constructor always sets it from a
     * VerifyFlowCallback, which is why the casts to VerifyFlowCallback below succeed.
     */
    public final AuthCallback authCallback;

    public AuthPreCheckCallback(Activity activity, AuthVerifyBean verifyBean, AuthManager.VerifyFlowCallback authCallback) {
        this.activity = activity;
        this.verifyBean = verifyBean;
        this.authCallback = authCallback;
    }

    @Override
    public final void onError(int originErrorCode, String netMessage, String detail) {
        LogHelper.logInfo("AuthCore", "[requestAuthPreCheck] error, code = " + originErrorCode + ", errorMsg = " + netMessage);
        LoadingHelper.removeLoading(activity);

        // Map gateway error codes to auth error codes
        int errorCode;
        // Example: gateway code 102053 maps to 4 and 102015 maps to 6, while any unlisted code
        // becomes 1; the metrics below still report the original code next to the mapped one.
        switch (originErrorCode) {
            case 100022:
                errorCode = 17;
                break;
            case 102003:
            case 102053:
                errorCode = 4;
                break;
            case 102009:
                errorCode = 5;
                break;
            case 102010:
            case 102015:
                errorCode = 6;
                break;
            default:
                errorCode = 1;
                break;
        }

        // Storing the network message on the bean lets every branch below read it as the error
        // text.
        verifyBean.errorMsg = netMessage;
        AuthManager.VerifyFlowCallback flow = (AuthManager.VerifyFlowCallback) authCallback;
        MetricRecordUtil.recordFlowEnd("verify_pin", MetricFactory.Status2.FAIL, null,
                String.valueOf(errorCode), null, flow.verifyInfo.scenario, String.valueOf(originErrorCode));
        MetricRecordUtil.recordSingleEvent(originErrorCode, "verify_pin", null, flow.verifyInfo.scenario);
        if (errorCode == 4) {
            AuthTracker.logSimpleEvent(200004, "verify", "precheck - pin not set");
            // The caller is told before the toast is shown, and the network message goes in the
            // jumpUrl argument.
            flow.callback.onError(errorCode, originErrorCode, AuthErrorUtil.getErrorMessage(errorCode), verifyBean.errorMsg);
            String errorMsg = verifyBean.errorMsg;
            // Falls back to the generic system-error string when the server sent an empty or null
            // message.
            String message = TextUtils.isEmpty(errorMsg) ? flow.activity.getString(R.string.auth_service_emsg_system_errors)
                    : errorMsg;
            com.dalveren.dalnezo.common.ui.ToastUtil.showToastText(flow.activity, message);
        } else if (errorCode == 5) {
            AuthTracker.logSimpleEvent(200005, "verify", "precheck - pin temporary disable");
            ExceptionBean bean = new ExceptionBean();
            bean.exceptionType = 2;
            bean.errorCode = errorCode;
            bean.originErrorCode = originErrorCode;
            bean.info = verifyBean.errorMsg;
            String scenario = flow.verifyInfo.scenario;
            // When the flow's scenario is empty, the bean keeps whatever scenario it already had.
            if (!TextUtils.isEmpty(scenario)) {
                bean.scenario = scenario;
            }
            bean.updateVerifyButtons(flow.verifyInfo);
            // The exception page gets a ForwardingCallback built around the flow rather than the
            // caller's callback directly.
            PasswordManager.getInstance().showExceptionPage(flow.activity, bean, new ForwardingCallback(flow));
        } else {
            AuthTracker.logErrorEvent(200006, "verify", errorCode, "precheck - other error", verifyBean.errorMsg);
            String errorMsg = verifyBean.errorMsg;
            // The network message is passed as both the message and the jumpUrl.
            AuthManager.handleVerifyError(flow.authManager, flow.activity, errorCode, originErrorCode, errorMsg, errorMsg,
                    flow.verifyInfo, flow.callback);
        }
    }

    @Override
    public final void onSuccess(Object response) {
        AuthPreCheckResponse precheckResponse = (AuthPreCheckResponse) response;
        LoadingHelper.removeLoading(activity);

        // These assignments happen before any check, so the bean holds the server's values even
        // when the empty branch is taken.
        verifyBean.availableAuthMethods = precheckResponse.auth_methods;
        verifyBean.showForgetPinEntry = precheckResponse.showForgetPinEntry;
        LogHelper.logInfo("AuthCore", "[requestAuthPreCheck] success, AuthPreCheckResponse = " + precheckResponse.auth_methods);

        AuthManager.VerifyFlowCallback flow = (AuthManager.VerifyFlowCallback) authCallback;
        List<Integer> availableAuthMethods = verifyBean.availableAuthMethods;
        if (availableAuthMethods != null && !availableAuthMethods.isEmpty()) {
            // Only keep the methods requested by the caller; biometric takes priority over PIN
            availableAuthMethods.retainAll(flow.verifyInfo.authMethods);
            if (availableAuthMethods.contains(2)) {
                LogHelper.logInfo("AuthManager", "verify by biometric.");
                flow.startVerify(2, flow.verifyBean.showForgetPinEntry);
            } else {
                LogHelper.logInfo("AuthManager", "verify by PIN.");
                flow.startVerify(1, flow.verifyBean.showForgetPinEntry);
            }
        } else {
            // A null or empty list both land here and end the flow with code 1 as both the mapped
            // and the original code.
            AuthTracker.logSimpleEvent(200003, "verify", "precheck availableAuthMethods is empty");
            LogHelper.logInfo("AuthManager", "verifyFlow auth precheck availableAuthMethods is empty");
            MetricRecordUtil.recordFlowEnd("verify_pin", MetricFactory.Status2.FAIL, null,
                    String.valueOf(1), null, flow.verifyInfo.scenario, String.valueOf(1));
            flow.callback.onError(1, 1, AuthErrorUtil.getErrorMessage(1), flow.verifyBean.errorMsg);
        }
    }
}
