// Stand-in for Huawei HMS base (com.huawei.hms.common.ApiException): a failed HMS call and its status code.
package com.huawei.hms.common;

public class ApiException extends Exception {
    protected final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + (message != null ? message : ""));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
