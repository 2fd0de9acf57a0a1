/*
 * Lists the states of the RN SDK, each with a fixed status string returned by getStatus.
 */
package com.dalveren.app.e2ereporting;

import org.jetbrains.annotations.NotNull;

public enum RnSdkStatus {
    UNKNOWN("rnsdkunknown"),
    LOADING("loadingrnsdk"),
    FINISHED("rnsdksetupFinish");


    @NotNull
    private final String status;

    RnSdkStatus(String status) {
        this.status = status;
    }

    @NotNull
    public final String getStatus() {
        return status;
    }
}
