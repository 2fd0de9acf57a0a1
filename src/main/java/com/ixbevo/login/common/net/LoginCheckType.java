/*
 * Lists login check kinds, each tied to a fixed integer code that getType returns, with unknown
 * mapped to zero.
 */
package com.ixbevo.login.common.net;

public enum LoginCheckType {
    /**
     * Unknown type
     */
    LOGIN_CHECK_TYPE_UNKNOWN(0),

    LOGIN_CHECK_TYPE_DEVICE(1),

    LOGIN_CHECK_TYPE_PHONE(2),

    LOGIN_CHECK_TYPE_CPF(3);

    private final int type;

    LoginCheckType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
