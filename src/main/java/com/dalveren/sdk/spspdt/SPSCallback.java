package com.dalveren.sdk.spspdt;

/**
 * Events of the legacy security SDK facade to its host: readiness, the device fingerprint (the
 * security SDK's risk token), certificate check failures, each polled risk and the SDK's log lines.
 */
public interface SPSCallback {

    void isReady(boolean isReady);

    void onGetDeviceFingerprintSuccess(String fingerprint);

    void onGetDeviceFingerprintFail(int code, String msg);

    void onVerifyCertificationFail(String msg);

    void pollResult(SPSType type);

    void spsLog(int level, String content);
}
