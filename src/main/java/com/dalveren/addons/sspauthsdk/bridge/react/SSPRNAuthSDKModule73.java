/*
 * Exposes biometric, payment-password and verification flows to React Native JavaScript under the
 * module name held in NAME. Most bridged methods wrap the JS promise in a PromiseCallback and
 * check for a current Activity when the flow needs one. They then record an entry scenario with
 * AuthTracker and pass a callback adapter to the manager singleton, whose outcome is resolved as a
 * ProtoResponse. The three verify flows instead post a runnable to the main looper through
 * mHandler, and a private do* method does the work later. The code here never rejects a promise:
 * token-auth errors are translated by getRNDataResponse, other flow errors keep their code and
 * pick a message through getErrorMessageToRN.
 */
package com.dalveren.addons.sspauthsdk.bridge.react;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.dalveren.addon.common.JsonConfig;
import com.dalveren.addon.file.impl.FileReadTask;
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
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.dalnezo.ShopeePayManager;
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
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.Objects;

/**
 * The annotation and getName both use NAME, so the name JavaScript looks the module up by stays
 * the same in both places.
 */
@ReactModule(name = SSPRNAuthSDKModule73.NAME)
public class SSPRNAuthSDKModule73 extends ReactContextBaseJavaModule {

    private final AuthProvider mProvider;

    /**
     * One handler on the main looper serves every verify flow; post only queues the runnable, so
     * the bridged method returns at once and the flow starts on the main thread afterwards.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static final String NAME = "SSPRNAuthSDK";
    private static final String TAG = "SSPRNAuthSDK";

    /**
     * The provider is kept for the life of the module; the context goes to the base class, which
     * supplies getCurrentActivity.
     */
    public SSPRNAuthSDKModule73(@NonNull ReactApplicationContext reactContext, @NonNull AuthProvider provider) {
        super(reactContext);
        mProvider = provider;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void openBiometric(int seqId, String param, @NonNull final Promise promise) {
        // Same behaviour as openBiometricAndVerify, including how a null or empty param is
        // handled.
        openBiometricAndVerify(seqId, param, promise);
    }

    @ReactMethod
    public void openBiometricFlow(int seqId, @NonNull final Promise promise) {
        // A null param makes openBiometricAndVerify keep a default BiometricOpenInfo.
        openBiometricAndVerify(seqId, null, promise);
    }

    @ReactMethod
    public void openBiometricAndVerify(int seqId, String param, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        Activity activity = getCurrentActivity();
        // With no foreground Activity there is nothing to show UI on, so a failure is resolved and
        // no tracking or SDK call happens.
        if (null == activity) {
            callback.resolve(ProtoResponse.failure("activity is null"));
            return;
        }

        // The default object stays in place when param is empty or when parsing throws, because
        // the assignment inside the try never completes in that case.
        BiometricOpenInfo openInfo = new BiometricOpenInfo();
        try {
            if (!TextUtils.isEmpty(param)) {
                openInfo = JsonConfig.GSON.fromJson(param, BiometricOpenInfo.class);
            }
        } catch (Exception e) {
            // Priority 6 is the value of android.util.Log.ERROR; the exception is logged and the
            // flow continues with the default info.
            Logger2.log(6, TAG, e.toString());
        }

        OpenBiometricCallback cb = new OpenBiometricCallback(callback);
        // The tracked scenario comes from the open info, with this fixed string passed as the
        // default; guideToOpenBiometricFlow tracks the same string.
        AuthTracker.trackEnterScenario(openInfo.getScenarioWithDefault("c3782f07-d72a-4f58-93d0-111ff20a38ad"));
        // The same openInfo goes to the manager and to the adapter, so the adapter can refer to
        // the request that started the flow.
        ShopeePayManager.get().openBiometric(
                activity,
                openInfo,
                new BiometricOpenCallback(cb, openInfo));
    }

    @ReactMethod
    public void isBiometricAvailable(int seqId, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        Activity activity = getCurrentActivity();
        if (null == activity) {
            callback.resolve(ProtoResponse.failure("activity is null"));
            return;
        }

        IsBiometricAvailableCallback respCallback = new IsBiometricAvailableCallback(callback);
        // Query-style flows here all track an empty scenario string.
        AuthTracker.trackEnterScenario("");
        ShopeePayManager.get().isBiometricAvailable(activity, new IsAvailableCallback(respCallback));
    }

    @ReactMethod
    public void isBiometricOpen(int seqId, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        Activity activity = getCurrentActivity();
        if (null == activity) {
            callback.resolve(ProtoResponse.failure("activity is null"));
            return;
        }

        IsBiometricOpenCallback respCallback = new IsBiometricOpenCallback(callback);
        AuthTracker.trackEnterScenario("");
        ShopeePayManager.get().isBiometricOpen(activity, new IsOpenedCallback(respCallback));
    }

    @ReactMethod
    public void getBiometricType(int seqId, @NonNull final Promise promise) {
        // Unlike the other methods this one is synchronous: it reads the type directly and
        // resolves the promise with a JSON string built by NavigatorJson.gson instead of going
        // through PromiseCallback.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            ProtoResponse result = ProtoResponse.failure("activity is null");
            promise.resolve(NavigatorJson.gson.toJson(result));
            return;
        }

        BiometricType type = new BiometricType();
        type.biometricType = ShopeePayManager.get().getBiometricType(activity);

        ProtoResponse result = ProtoResponse.success(type);
        promise.resolve(NavigatorJson.gson.toJson(result));
    }

    @ReactMethod
    public void closeBiometric(int seqId, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        // No Activity is fetched, so closing biometrics can run even when no screen is in the
        // foreground.
        CloseCallback cb = new CloseCallback(new CloseBiometricCallback(callback));
        AuthTracker.trackEnterScenario("");
        ShopeePayManager.get().closeBiometric(cb);
    }

    @ReactMethod
    public void guideToOpenBiometricFlow(int seqId, String param, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        Activity activity = getCurrentActivity();
        if (null == activity) {
            callback.resolve(ProtoResponse.failure("activity is null"));
            return;
        }


        // Gson returns null for a null or empty string, which is why a missing param falls back to
        // a default BiometricGuideInfo below.
        BiometricGuideInfo info = JsonConfig.GSON.fromJson(param, BiometricGuideInfo.class);
        if (info == null) {
            info = new BiometricGuideInfo();
        }

        GuideBiometricCallback cb = new GuideBiometricCallback(callback);
        AuthTracker.trackEnterScenario("c3782f07-d72a-4f58-93d0-111ff20a38ad");
        ShopeePayManager.get().guideToOpenBiometric(
                activity,
                info,
                new BiometricGuideCallback(cb));
    }

    @ReactMethod
    public void isPasswordSet(int seqId, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        // This wrapper turns the result into a promise resolution; the impl adapter on the next
        // call bridges it to the manager's callback type.
        IsPasswordSetCallback cb = new IsPasswordSetCallback(callback);

        AuthTracker.trackEnterScenario("");
        // The impl class is written with its full name because the simple name
        // IsPasswordSetCallback already refers to the wrapper created above.
        ShopeePayManager.get().isPasswordSet(new com.dalveren.addons.sspauthsdk.impl.IsPasswordSetCallback(cb));
    }

    @ReactMethod
    public void setPasswordFlow(int seqId, @NonNull final Promise promise) {
        // A null param is forwarded unchanged to the manager's setPassword.
        setPassword(seqId, null, promise);
    }

    @ReactMethod
    public void setPassword(int seqId, String param, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        Activity activity = getCurrentActivity();
        if (null == activity) {
            callback.resolve(ProtoResponse.failure("activity is null"));
            return;
        }

        SetPasswordCallback cb = new SetPasswordCallback(callback);
        AuthTracker.trackEnterScenario("");
        // Same two-layer pattern as isPasswordSet: the impl SetPasswordCallback is qualified
        // because the simple name is taken by the wrapper.
        ShopeePayManager.get().setPassword(activity, param, new com.dalveren.addons.sspauthsdk.impl.SetPasswordCallback(cb));
    }

    @ReactMethod
    public void changePasswordFlow(int seqId, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        Activity activity = getCurrentActivity();
        if (null == activity) {
            callback.resolve(ProtoResponse.failure("activity is null"));
            return;
        }

        ResponseCallback cb = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast assumes the manager reports a ChangePasswordResult; any other type
                // would throw ClassCastException inside the callback.
                ChangePasswordResult changePasswordResult = (ChangePasswordResult) result;
                callback.resolve(ProtoResponse.success(changePasswordResult));
            }

            @Override
            public void onFailed(int errorCode, int rawErrorCode, String errorMsg, String rawErrorMsg) {
                // The untranslated code and message travel alongside the mapped code, so
                // JavaScript can read both.
                RawResult rawErrorInfo = new RawResult(rawErrorCode, rawErrorMsg);
                String message = getErrorMessageToRN(errorCode, errorMsg, rawErrorMsg);
                ProtoResponse changePasswordResult = new ProtoResponse(
                        errorCode,
                        rawErrorInfo,
                        message
                );
                callback.resolve(changePasswordResult);
            }
        };
        // Each scenario string is passed to the tracker unchanged; the manager call that follows
        // is what starts the flow.
        AuthTracker.trackEnterScenario("26310dc9-3238-4ac0-a171-cccc07ff232c");
        ShopeePayManager.get().changePassword(activity, new ChangePasswordCallback(cb));
    }

    @ReactMethod
    public void verifyFlowWithSPPCode(int seqId, String param, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        // The promise is not resolved here; doVerifyFlowWithSPPCode resolves it once the posted
        // runnable has run.
        runOnMainThread(new AuthCallbackRunnable(SSPRNAuthSDKModule73.this, seqId, param, callback, 0));
    }

    @ReactMethod
    public void verifyFlowWithCredential(int seqId, String param, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        // Posted the same way as the SPP-code flow; resolution happens later in
        // doVerifyFlowWithCredential.
        runOnMainThread(new com.google.android.datatransport.runtime.scheduling.jobscheduling.CredentialVerifyTask(SSPRNAuthSDKModule73.this, seqId, param, callback, 2));
    }

    /**
     * Static entry points that take the module explicitly and forward to the matching private
     * flow, giving code outside the instance a way to start it.
     */
    public static void runVerifyFlowWithSPPCode(SSPRNAuthSDKModule73 sspprnAuthSDKModule73, int seqId, String param, PromiseCallback callback) {
        sspprnAuthSDKModule73.doVerifyFlowWithSPPCode(seqId, param, callback);
    }

    public static void runVerifyFlowWithCredential(SSPRNAuthSDKModule73 sspprnAuthSDKModule73, int seqId, String param, PromiseCallback callback) {
        sspprnAuthSDKModule73.doVerifyFlowWithCredential(seqId, param, callback);
    }

    @ReactMethod
    public void verifyFlow(int seqId, String param, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        // The runnable built from this module is queued on the main looper; doVerifyFlow resolves
        // the promise later.
        runOnMainThread(new FileReadTask(this, seqId, param, callback, 2));
    }

    public static void runVerifyFlow(SSPRNAuthSDKModule73 sspprnAuthSDKModule73, int seqId, String param, PromiseCallback callback) {
        sspprnAuthSDKModule73.doVerifyFlow(seqId, param, callback);
    }

    private void doVerifyFlowWithSPPCode(int seqId, String param, PromiseCallback callback) {
        Activity activity = getCurrentActivity();
        Objects.toString(activity);
        // The Activity is read when the runnable runs, not when the bridge call arrived, so it
        // reflects whatever screen is current at that moment.
        if (null == activity) {
            callback.resolve(ProtoResponse.failure("activity is null"));
            return;
        }
        SppAuthVerifyRequest request;
        try {
            // Only a parse exception is caught; the parsed request is passed on as Gson returned
            // it.
            request = JsonConfig.GSON.fromJson(param, SppAuthVerifyRequest.class);
        } catch (Exception e) {
            callback.resolve(ProtoResponse.failure("param error"));
            return;
        }
        SppRestrictTokenAuthManager.authBySppCredential(activity, request, new AuthListener() {
            @Override
            public final void onSuccess(@NonNull SppAuthData data) {
                VerifyResult result = new VerifyResult();
                // Success exposes the auth code from SppAuthData to JavaScript as secureToken.
                result.secureToken = data.getAuthCode();
                ProtoResponse response = ProtoResponse.success(result);
                callback.resolve(response);
            }

            @Override
            public final void onError(int errorCode, @NonNull String errorMsg) {
                // Raw token-auth error codes are converted to auth error codes before reaching
                // JavaScript.
                ProtoResponse response = getRNDataResponse(errorCode, errorMsg);
                callback.resolve(response);
            }
        });
    }

    private void doVerifyFlowWithCredential(int seqId, String param, PromiseCallback callback) {
        Activity activity = getCurrentActivity();
        Objects.toString(activity);
        if (null == activity) {
            callback.resolve(ProtoResponse.failure("activity is null"));
            return;
        }
        SppAuthCommonRequest request;
        try {
            request = JsonConfig.GSON.fromJson(param, SppAuthCommonRequest.class);
        } catch (Exception e) {
            callback.resolve(ProtoResponse.failure("param error"));
            return;
        }
        // Same shape as the SPP-code flow, but parses a SppAuthCommonRequest and authenticates
        // with authByPin.
        SppRestrictTokenAuthManager.authByPin(activity, request, new AuthListener() {
            @Override
            public final void onSuccess(@NonNull SppAuthData data) {
                VerifyResult result = new VerifyResult();
                result.secureToken = data.getAuthCode();
                ProtoResponse response = ProtoResponse.success(result);
                callback.resolve(response);
            }

            @Override
            public final void onError(int errorCode, @NonNull String errorMsg) {
                ProtoResponse response = getRNDataResponse(errorCode, errorMsg);
                callback.resolve(response);
            }
        });
    }

    /**
     * Like the SPP-code and credential flows, a parse exception, or a param that parses to null,
     * resolves "param error" and stops before any SDK call.
     */
    private void doVerifyFlow(int seqId, String param, PromiseCallback callback) {
        Activity activity = getCurrentActivity();
        Objects.toString(activity);
        if (null == activity) {
            callback.resolve(ProtoResponse.failure("activity is null"));
            return;
        }

        // Starting from null lets one check below cover both a thrown parse error and input Gson
        // turns into null.
        VerifyInfo verifyInfo = null;
        try {
            verifyInfo = JsonConfig.GSON.fromJson(param, VerifyInfo.class);
        } catch (Exception e) {
            Logger2.log(6, TAG, e.toString());
        }
        if (verifyInfo == null) {
            callback.resolve(ProtoResponse.failure("param error"));
            return;
        }

        ResponseCallback innerCb = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast assumes the manager reports a VerifyResult.
                VerifyResult verifyResult = (VerifyResult) result;
                callback.resolve(ProtoResponse.success(verifyResult));
            }

            @Override
            public void onFailed(int errorCode, int rawErrorCode, String errorMsg, String rawErrorMsg) {
                // Same error shape as the change- and forget-password flows: mapped code,
                // RawResult with the raw values, and a message chosen by getErrorMessageToRN.
                RawResult innerRawErrorInfo = new RawResult(rawErrorCode, rawErrorMsg);
                String message = getErrorMessageToRN(errorCode, errorMsg, rawErrorMsg);
                ProtoResponse verifyResult = new ProtoResponse(
                        errorCode,
                        innerRawErrorInfo,
                        message
                );
                callback.resolve(verifyResult);
            }
        };
        String scenario = verifyInfo.scenario;
        // A missing scenario becomes an empty string, so the tracker and VerifyCallback both
        // receive a non-null value.
        if (scenario == null) {
            scenario = "";
        }
        AuthTracker.trackEnterScenario(scenario);
        VerifyCallback cb = new VerifyCallback(innerCb, scenario);
        ShopeePayManager.get().verify(activity, verifyInfo, cb);
    }

    @ReactMethod
    public void forgetPasswordFlow(int seqId, @NonNull final Promise promise) {
        PromiseCallback callback = new PromiseCallback<>(promise);
        Activity activity = getCurrentActivity();
        if (null == activity) {
            callback.resolve(ProtoResponse.failure("activity is null"));
            return;
        }

        ResponseCallback cb = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast assumes the manager reports a ForgetPasswordResult.
                ForgetPasswordResult result1 = (ForgetPasswordResult) result;
                callback.resolve(ProtoResponse.success(result1));
            }

            @Override
            public void onFailed(int errorCode, int rawErrorCode, String errorMsg, String rawErrorMsg) {
                RawResult rawErrorInfo = new RawResult(rawErrorCode, rawErrorMsg);
                String message = getErrorMessageToRN(errorCode, errorMsg, rawErrorMsg);
                ProtoResponse forgetPasswordResult = new ProtoResponse(
                        errorCode,
                        rawErrorInfo,
                        message
                );
                callback.resolve(forgetPasswordResult);
            }
        };
        ForgetPasswordCallback forgetPasswordCallback = new ForgetPasswordCallback(cb);

        // Tracking runs before the flow starts, in the same order as the other password flows.
        AuthTracker.trackEnterScenario("");
        ShopeePayManager.get().forgetPassword(activity, forgetPasswordCallback);

    }

    /**
     * Picks the text shown to JavaScript. With code 1 and raw "timeout", it returns "timeout".
     * With code 3 and the same raw text, it returns the auth message. With an empty or null raw
     * message, it returns the auth message whatever the code.
     */
    private String getErrorMessageToRN(int authErrorCode, String authErrorMessage, String rawErrorMessage) {
        if (TextUtils.isEmpty(rawErrorMessage)) {
            return authErrorMessage;
        }
        // for error code 1 the raw error message is shown
        if (authErrorCode == 1) {
            return rawErrorMessage;
        }
        return authErrorMessage;
    }

    private void runOnMainThread(Runnable r) {
        // Handler.post queues even when already on the main thread, so the runnable always runs
        // after the current message finishes.
        mHandler.post(r);
    }

    /**
     * Maps token-auth codes to auth codes. -1 becomes 7. Any value at or below -65535, such as
     * -70000, becomes 1. Every other code, positive or between -65534 and -2, goes through
     * ErrorCodeMapper and then AuthErrorUtil.
     */
    private ProtoResponse getRNDataResponse(int errCode, @NonNull String rawErrorMsg) {
        int authErrorCode;
        if (errCode == -1) {
            authErrorCode = 7;
        } else if (errCode <= -65535) {
            authErrorCode = 1;
        } else {
            int passwordErrCode = ErrorCodeMapper.mapErrorCode(errCode);
            authErrorCode = AuthErrorUtil.passwordToAuthErrorCodeForBind(passwordErrCode);
        }
        // The message shown is derived from the mapped code, while the original code and message
        // are kept in RawErrorInfo.
        String authErrorMsg = AuthErrorUtil.getErrorMessage(authErrorCode);
        return new ProtoResponse(authErrorCode, new RawErrorInfo(errCode, rawErrorMsg), authErrorMsg);
    }

}
