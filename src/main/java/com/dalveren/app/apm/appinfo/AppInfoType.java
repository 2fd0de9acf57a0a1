/*
 * Enumerates render-engine kinds, each carrying a fixed integer code that getCode returns.
 */
package com.dalveren.app.apm.appinfo;

public enum  AppInfoType {

    DEFAULT(-1),
    DRE(1),
    RN(2),
    OTHERS(3);

    private AppInfoType(int code) {
        this.code = code;
    }

    private final int code;
    public final int getCode() {
        return this.code;
    }
}
