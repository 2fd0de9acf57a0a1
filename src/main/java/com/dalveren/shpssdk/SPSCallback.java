package com.dalveren.shpssdk;

/**
 * Events of the security SDK to its host: readiness, the risk token, certificate check failures,
 * each polled risk and the SDK's own log lines.
 */
public interface SPSCallback {

    void isReady(boolean isReady);

    void onGetRiskTokenSuccess(String token);

    void onGetRiskTokenFail(int code, String msg);

    void onVerifyCertificationFail(String msg);

    void pollResult(SPSType type);

    void spsLog(int level, String content);
}
