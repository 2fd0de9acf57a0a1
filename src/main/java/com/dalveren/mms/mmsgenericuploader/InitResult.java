/*
 * Holds the outcome of an initialization as a success flag, an error code and a message, with
 * getters and a one-line toString. Before anything is assigned it reads as false, 0 and a null
 * message.
 */
package com.dalveren.mms.mmsgenericuploader;

import androidx.annotation.NonNull;

public final class InitResult {

    // 是否成功
    public boolean success;
    // 错误码
    public int errCode;
    // 错误信息
    public String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    @NonNull
    @Override
    public final String toString() {
        return "InitResult{" + "success=" + success + ", errCode=" + errCode + ", errMsg='"
                + errMsg + '\'' + '}';
    }
}
