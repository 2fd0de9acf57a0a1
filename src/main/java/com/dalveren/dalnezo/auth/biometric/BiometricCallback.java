/*
 * Callback pair: a typed success, or an error with code, subCode and two messages.
 */
package com.dalveren.dalnezo.auth.biometric;

/**
 * 生物识别流程回调接口
 */
public interface BiometricCallback<T> {
    void onError(int code, int subCode, String errorMsg, String extMsg);

    void onSuccess(T result);
}
