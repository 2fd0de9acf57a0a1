/*
 * Checked exception for TCP code that carries an integer error code along with its own
 * errorMessage field.
 */
package com.ixbevo.tcp.exception;

import android.text.TextUtils;

public final class TcpException extends Exception {
    public String errorMessage;
    public int errorCode;

    public TcpException(int errCode, String errMessage) {
        super(errMessage);
        errorCode = errCode;
        errorMessage = TextUtils.isEmpty(errMessage) ? getMessage() : errMessage;
    }

    public TcpException(int errCode, Throwable throwable) {
        // errorMessage stays null here, and getMessage() reports the cause's toString().
        super(throwable);
        this.errorCode = errCode;
    }
}
