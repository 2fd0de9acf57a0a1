/*
 * Exposes authentication and biometric operations to React Native JavaScript, and answers every
 * call through its Promise. Most methods wrap the promise in a ResultCallback and fail at once
 * with "activity is null" when there is no current Activity. They then set the global AuthTracker
 * scenario and pass the SDK manager singleton a layered callback. That callback is either an impl
 * adapter around one of this package's ResponseCallback classes, or an inline ResponseCallback
 * that builds the ProtoResponse itself. The three verify entry points instead post a task to a
 * main-looper Handler; the public doVerify methods take the same arguments those tasks receive.
 * The token-auth verify paths map their error codes through getRNDataResponse.
 */
package com.dalveren.addons.sspauthsdk.bridge.react;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.addon.common.JsonConfig;
import com.dalveren.addon.location.bridge.react.DeferredCall;
import com.dalveren.addon.location.bridge.react.DeferredCallV2;
import com.dalveren.addon.share.bridge.react.ShareAuthTask;
import com.dalveren.addons.sspauthsdk.AuthProvider;
import com.dalveren.addons.sspauthsdk.impl.BiometricGuideCallback;
import com.dalveren.addons.sspauthsdk.impl.BiometricOpenCallback;
import com.dalveren.addons.sspauthsdk.impl.ChangePasswordCallback;
import com.dalveren.addons.sspauthsdk.impl.CloseCallback;
import com.dalveren.addons.sspauthsdk.impl.ForgetPasswordCallback;
import com.dalveren.addons.sspauthsdk.impl.IsAvailableCallback;
import com.dalveren.addons.sspauthsdk.impl.IsOpenedCallback;
import com.dalveren.addons.sspauthsdk.impl.VerifyCallback;
import com.dalveren.addons.sspauthsdk.proto.BiometricType;
import com.dalveren.addons.sspauthsdk.proto.ProtoResponse;
import com.dalveren.addons.sspauthsdk.proto.RawErrorInfo;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.ShopeePayManager;
import com.dalveren.dalnezo.auth.AuthManager;
import com.dalveren.dalnezo.auth.auth.model.param.BiometricGuideInfo;
import com.dalveren.dalnezo.auth.auth.model.param.ChangePasswordResult;
import com.dalveren.dalnezo.auth.auth.model.param.ForgetPasswordResult;
import com.dalveren.dalnezo.auth.auth.model.param.RawResult;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyResult;
import com.dalveren.dalnezo.auth.biometric.model.bean.BiometricOpenInfo;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;
import com.dalveren.dalnezo.auth.password.core.ErrorCodeMapper;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.dalveren.dalnezo.token.auth.impl.SppRestrictTokenAuthManager;
import com.dalveren.dalnezo.token.auth.interv.AuthListener;
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthCommonRequest;
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthData;
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest;
import com.dalveren.dalnezo.util.ResultCallback;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.util.GsonUtils2;

import java.util.Objects;

@ReactModule(name = SSPRNAuthSDKModule.NAME)
public class SSPRNAuthSDKModule extends ReactContextBaseJavaModule {

    /**
     * Used as the log tag when openBiometricAndVerify cannot parse its params.
     */
    private static final String TAG = "SSPRNAuthSDK";
    public static final String NAME = "SSPRNAuthSDK";
    private final AuthProvider mProvider;

    /**
     * Bound to the main looper, so work posted through runOnMainThread runs on the UI thread no
     * matter which thread the bridge call arrives on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SSPRNAuthSDKModule(@NonNull ReactApplicationContext reactContext,
        @NonNull AuthProvider provider) {
        super(reactContext);
        mProvider = provider;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The SDK call needs the Activity, so without one the promise is settled with a failure before
     * any scenario is set or SDK work starts.
     */
    @ReactMethod
    public void changePasswordFlow(int requestId, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            resultCallback.sendResult(ProtoResponse.failure("activity is null"));
            return;
        }
        // The scenario is static tracker state, so each entry point sets it right before its SDK
        // call; methods with no scenario reset it to the empty string.
        AuthTracker.setScenario("26310dc9-3238-4ac0-a171-cccc07ff232c");
        ShopeePayManager.get().changePassword(activity, new ChangePasswordCallback(new ResponseCallback() {

            // The SDK gives two code/message pairs: the RN-facing pair sets the response code and,
            // through getErrorMessageToRN, usually the message, while the raw pair is carried
            // inside RawResult.
            @Override
            public void onFailed(int resultCodeToRN, int resultCode, String resultMsgToRN,
                String resultMsg) {
                RawResult rawResult = new RawResult(resultCode, resultMsg);
                String messageToRN = getErrorMessageToRN(resultCodeToRN, resultMsgToRN, resultMsg);
                resultCallback.sendResult(
                    new ProtoResponse(resultCodeToRN, rawResult, messageToRN));
            }

            @Override
            public void onSuccess(Object response) {
                resultCallback.sendResult(
                    ProtoResponse.success((ChangePasswordResult) response));
            }
        }));
    }

    /**
     * Needs no Activity, so it never fails early. The SDK answer passes through CloseCallback,
     * then CloseBiometricCallback, then the ResultCallback.
     */
    @ReactMethod
    public void closeBiometric(int requestId, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        AuthTracker.setScenario("");
        ShopeePayManager.get().closeBiometric(new CloseCallback(new CloseBiometricCallback(resultCallback)));
    }

    /**
     * Same shape as changePasswordFlow, except for the SDK call, the empty scenario, and the
     * ForgetPasswordResult cast on success.
     */
    @ReactMethod()
    public void forgetPasswordFlow(int requestId, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            resultCallback.sendResult(ProtoResponse.failure("activity is null"));
            return;
        }

        AuthTracker.setScenario("");
        ShopeePayManager.get().forgetPassword(activity, new ForgetPasswordCallback(new ResponseCallback() {

            @Override
            public void onFailed(int resultCodeToRN, int resultCode, String resultMsgToRN,
                String resultMsg) {
                RawResult rawResult = new RawResult(resultCode, resultMsg);
                String messageToRN = getErrorMessageToRN(resultCodeToRN, resultMsgToRN, resultMsg);
                resultCallback.sendResult(
                    new ProtoResponse(resultCodeToRN, rawResult, messageToRN));
            }

            @Override
            public void onSuccess(Object response) {
                resultCallback.sendResult(
                    ProtoResponse.success((ForgetPasswordResult) response));
            }
        }));
    }

    /**
     * Answers synchronously. It serializes the ProtoResponse with Gson and resolves the Promise
     * directly instead of going through ResultCallback, so the promise is settled before this
     * method returns.
     */
    @ReactMethod()
    public void getBiometricType(int requestId, @NonNull Promise result) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            result.resolve(GsonUtils2.INSTANCE.getGson()
                .toJson(ProtoResponse.failure("activity is null")));
            return;
        }

        BiometricType biometricType = new BiometricType();
        biometricType.biometricType = ShopeePayManager.get().getBiometricType(activity);
        ProtoResponse response = ProtoResponse.success(biometricType);
        String res = GsonUtils2.INSTANCE.getGson().toJson(response);
        result.resolve(res);
    }

    @ReactMethod()
    public void guideToOpenBiometricFlow(int requestId, String params,
        @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            resultCallback.sendResult(ProtoResponse.failure("activity is null"));
            return;
        }

        // Gson returns null for null or empty params, so a default BiometricGuideInfo is
        // substituted. Malformed JSON is not caught here, unlike in openBiometricAndVerify.
        BiometricGuideInfo info = JsonConfig.GSON.fromJson(params,
            BiometricGuideInfo.class);
        if (info == null) {
            info = new BiometricGuideInfo();
        }
        AuthTracker.setScenario("c3782f07-d72a-4f58-93d0-111ff20a38ad");
        ShopeePayManager.get().guideToOpenBiometric(activity, info,
            new BiometricGuideCallback(new GuideBiometricCallback(resultCallback)));
    }

    @ReactMethod
    public void isBiometricAvailable(int requestId, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            resultCallback.sendResult(ProtoResponse.failure("activity is null"));
            return;
        }

        AuthTracker.setScenario("");
        ShopeePayManager.get().isBiometricAvailable(activity,
            new IsAvailableCallback(new IsBiometricAvailableCallback(resultCallback)));
    }

    /**
     * The answer reaches JavaScript through IsOpenedCallback, then IsBiometricOpenCallback, then
     * the ResultCallback.
     */
    @ReactMethod
    public void isBiometricOpen(int requestId, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            resultCallback.sendResult(ProtoResponse.failure("activity is null"));
            return;
        }

        AuthTracker.setScenario("");
        ShopeePayManager.get().isBiometricOpen(activity,
            new IsOpenedCallback(new IsBiometricOpenCallback(resultCallback)));
    }

    /**
     * No Activity check here. The impl IsPasswordSetCallback is written with its full package
     * because this package has its own class of the same simple name, which it wraps.
     */
    @ReactMethod
    public void isPasswordSet(int requestId, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        AuthTracker.setScenario("");
        ShopeePayManager.get().isPasswordSet(
            new com.dalveren.addons.sspauthsdk.impl.IsPasswordSetCallback(new IsPasswordSetCallback(resultCallback)));
    }

    /**
     * openBiometric and openBiometricFlow both delegate; the Flow variant passes null params,
     * which keeps the default BiometricOpenInfo.
     */
    @ReactMethod()
    public void openBiometric(int requestId, String params, @NonNull Promise result) {
        openBiometricAndVerify(requestId, params, result);
    }

    @ReactMethod()
    public void openBiometricFlow(int requestId, @NonNull Promise result) {
        openBiometricAndVerify(requestId, null, result);
    }

    @ReactMethod()
    public void openBiometricAndVerify(int requestId, String params, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            resultCallback.sendResult(ProtoResponse.failure("activity is null"));
            return;
        }
        // Starts from a default info, so empty params keep the defaults. A parse exception is only
        // logged, and the flow continues with whatever info holds.
        BiometricOpenInfo info = new BiometricOpenInfo();
        try {
            if (!TextUtils.isEmpty(params)) {
                info = JsonConfig.GSON.fromJson(params, BiometricOpenInfo.class);
            }
        } catch (Exception e) {
            Logger2.log(6, TAG, e.toString());
        }
        // The scenario is read from the decoded info, with a fixed fallback string passed in. The
        // same info object goes to both the SDK call and BiometricOpenCallback.
        AuthTracker.setScenario(info.getScenarioWithDefault("c3782f07-d72a-4f58-93d0-111ff20a38ad"));
        ShopeePayManager.get().openBiometric(activity, info,
            new BiometricOpenCallback(new OpenBiometricCallback(resultCallback), info));
    }

    /**
     * Delegates with null params, which setPassword forwards unparsed to the SDK.
     */
    @ReactMethod()
    public void setPasswordFlow(int requestId, @NonNull Promise result) {
        setPassword(requestId, null, result);
    }

    @ReactMethod()
    public void setPassword(int requestId, String params, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            resultCallback.sendResult(ProtoResponse.failure("activity is null"));
            return;
        }
        AuthTracker.setScenario("");
        // params is passed through as a raw string; as with isPasswordSet, the impl class is fully
        // qualified to avoid the same-named local wrapper.
        ShopeePayManager.get().setPassword(activity, params,
            new com.dalveren.addons.sspauthsdk.impl.SetPasswordCallback(new SetPasswordCallback(resultCallback)));
    }

    /**
     * Only posts a ShareAuthTask, built from this module, the request id, params and callback, to
     * the main thread and returns at once. The promise is settled later, from that task.
     */
    @ReactMethod()
    public void verifyFlow(int requestId, String params, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        runOnMainThread(
            new ShareAuthTask(this, requestId, params, resultCallback));
    }

    /**
     * Like verifyFlow, but posts a DeferredCall.
     */
    @ReactMethod()
    public void verifyFlowWithCredential(int requestId, String params, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        runOnMainThread(
            new DeferredCall(this, requestId, params, resultCallback));
    }

    /**
     * Like verifyFlow, but posts a DeferredCallV2.
     */
    @ReactMethod()
    public void verifyFlowWithSPPCode(int requestId, String params, @NonNull Promise result) {
        ResultCallback resultCallback = new ResultCallback(result);
        runOnMainThread(
            new DeferredCallV2(this, requestId, params, resultCallback));
    }

    /**
     * Reached on the main thread when called through runOnMainThread. params that do not decode to
     * a VerifyInfo get a "param error" failure.
     */
    public void doVerifyFlow(int requestId, String params, @NonNull ResultCallback resultCallback) {
        Activity activity = getCurrentActivity();
        Objects.toString(activity);
        if (activity == null) {
            resultCallback.sendResult(ProtoResponse.failure("activity is null"));
            return;
        }
        // A Gson exception and a null decode result (null, empty or whitespace params) both end in
        // the same "param error" failure.
        VerifyInfo info = null;
        try {
            info = JsonConfig.GSON.fromJson(params,
                VerifyInfo.class);
        } catch (Exception e) {
            resultCallback.sendResult(ProtoResponse.failure("param error"));
            return;
        }
        if (info == null) {
            resultCallback.sendResult(ProtoResponse.failure("param error"));
            return;
        }
        // A missing scenario becomes empty, so the tracker and VerifyCallback always receive a
        // non-null string.
        String scenario = info.scenario;
        if (scenario == null) {
            scenario = "";
        }
        AuthTracker.setScenario(scenario);
        ShopeePayManager.get().verify(activity, info, new VerifyCallback(new ResponseCallback() {

            @Override
            public void onFailed(int resultCodeToRN, int resultCode, String resultMsgToRN,
                String resultMsg) {
                // For code 7, report the SDK's last recorded error code when one is set
                if (resultCodeToRN == 7) {
                    // -1 means no error was recorded. For example, with code 7 and a lastErrorCode
                    // of 1234, RawResult carries 1234 instead of the SDK's own code. The message
                    // choice below still uses resultCodeToRN and is unaffected.
                    int lastErrorCode = AuthManager.SingletonHolder.INSTANCE.lastErrorCode;
                    if (lastErrorCode != -1) {
                        resultCode = lastErrorCode;
                    }
                }
                RawResult rawResult = new RawResult(resultCode, resultMsg);
                String messageToRN = getErrorMessageToRN(resultCodeToRN, resultMsgToRN, resultMsg);
                resultCallback.sendResult(
                    new ProtoResponse(resultCodeToRN, rawResult, messageToRN));
            }

            @Override
            public void onSuccess(Object response) {
                resultCallback.sendResult(ProtoResponse.success((VerifyResult) response));
            }
        }, scenario));
    }

    /**
     * Authenticates through SppRestrictTokenAuthManager.authByPin instead of the SDK manager. No
     * scenario is set, and failures are mapped by getRNDataResponse rather than an impl callback.
     */
    public void doVerifyFlowWithCredential(int requestId, String params,
        @NonNull ResultCallback resultCallback) {
        Activity activity = getCurrentActivity();
        Objects.toString(activity);
        if (activity == null) {
            resultCallback.sendResult(ProtoResponse.failure("activity is null"));
            return;
        }
        SppAuthCommonRequest commonRequest = null;
        try {
            commonRequest = JsonConfig.GSON.fromJson(params,
                SppAuthCommonRequest.class);
        } catch (Exception e) {
            resultCallback.sendResult(ProtoResponse.failure("param error"));
            return;
        }

        SppRestrictTokenAuthManager.authByPin(activity, commonRequest, new AuthListener() {
            @Override
            public void onSuccess(@NonNull SppAuthData response) {
                // Reshapes success into the same VerifyResult type that verifyFlow returns,
                // carrying only the auth code as secureToken.
                VerifyResult verifyResult = new VerifyResult();
                verifyResult.secureToken = response.getAuthCode();
                resultCallback.sendResult(
                    ProtoResponse.success(verifyResult));
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                resultCallback.sendResult(getRNDataResponse(code, msg));
            }
        });
    }

    /**
     * Same sequence as doVerifyFlowWithCredential, but decodes an SppAuthVerifyRequest and calls
     * authBySppCredential.
     */
    public void doVerifyFlowWithSPPCode(int requestId, String params,
        @NonNull ResultCallback resultCallback) {
        Activity activity = getCurrentActivity();
        Objects.toString(activity);
        if (activity == null) {
            resultCallback.sendResult(ProtoResponse.failure("activity is null"));
            return;
        }
        SppAuthVerifyRequest commonRequest = null;
        try {
            commonRequest = JsonConfig.GSON.fromJson(params,
                SppAuthVerifyRequest.class);
        } catch (Exception e) {
            resultCallback.sendResult(ProtoResponse.failure("param error"));
            return;
        }

        SppRestrictTokenAuthManager.authBySppCredential(activity, commonRequest, new AuthListener() {
            @Override
            public void onSuccess(@NonNull SppAuthData response) {
                VerifyResult verifyResult = new VerifyResult();
                verifyResult.secureToken = response.getAuthCode();
                resultCallback.sendResult(
                    ProtoResponse.success(verifyResult));
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                resultCallback.sendResult(getRNDataResponse(code, msg));
            }
        });
    }

    /**
     * Maps a raw token-auth code to the RN code: -1 becomes 7, anything at or below -65535 becomes
     * 1, and any other code goes through ErrorCodeMapper and then AuthErrorUtil's bind mapping.
     * For example, -70000 gives 1. The message always comes from the mapped code; msg is kept only
     * in RawErrorInfo.
     */
    private ProtoResponse getRNDataResponse(int code, @NonNull String msg) {
        int errorCodeToRN;
        if (code == -1) {
            errorCodeToRN = 7;
        } else if (code <= -65535) {
            errorCodeToRN = 1;
        } else {
            int passwordCode = ErrorCodeMapper.mapErrorCode(code);
            errorCodeToRN = AuthErrorUtil
                .passwordToAuthErrorCodeForBind(passwordCode);
        }
        String messageToRN = AuthErrorUtil.getErrorMessage(errorCodeToRN);
        int errorCodeRawInfo = code;
        // Whenever the mapped code is 7, whether it came from -1 or from the mapping, a recorded
        // lastErrorCode replaces the raw code in RawErrorInfo. With code -1 and lastErrorCode 42,
        // the raw info reports 42.
        if (errorCodeToRN == 7
            && AuthManager.SingletonHolder.INSTANCE.lastErrorCode
            != -1) {
            errorCodeRawInfo = AuthManager.SingletonHolder.INSTANCE.lastErrorCode;
        }
        return new ProtoResponse(
            errorCodeToRN, new RawErrorInfo(errorCodeRawInfo, msg), messageToRN);
    }

    /**
     * Uses the raw SDK message only for RN code 1, and only when it is non-empty. For example, (1,
     * "Failed", "timeout") gives "timeout", (1, "Failed", "") gives "Failed", and any other code
     * gives the RN message.
     */
    private String getErrorMessageToRN(int resultCodeToRN, String messageToRN, String resultMsg) {
        if (TextUtils.isEmpty(resultMsg)) {
            return messageToRN;
        }

        if (resultCodeToRN == 1) {
            return resultMsg;
        } else {
            return messageToRN;
        }
    }

    /**
     * 在主线程执行任务
     */
    private void runOnMainThread(final Runnable runnable) {
        // Handler.post always queues the runnable on the main looper, even when the caller is
        // already on the main thread, so it never runs inline.
        mHandler.post(runnable);
    }
}
