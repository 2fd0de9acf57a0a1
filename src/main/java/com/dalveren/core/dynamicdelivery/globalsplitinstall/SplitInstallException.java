/*
 * Unchecked split install error that carries a numeric errorCode beside the message and cause, so
 * handlers can branch on the code.
 */
package com.dalveren.core.dynamicdelivery.globalsplitinstall;

public final class SplitInstallException extends RuntimeException {
    public final int errorCode;

    public SplitInstallException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
