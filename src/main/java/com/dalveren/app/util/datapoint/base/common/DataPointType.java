/*
 * Data point categories, each carrying the label that getValue returns. Labels differ from the
 * constant names: IA gives "APPList" and PERMISSION_STATUS gives "Permission Status".
 */
package com.dalveren.app.util.datapoint.base.common;

import org.jetbrains.annotations.NotNull;

public enum DataPointType {
    HF("HF"),
    LF("LF"),
    MF("MF"),
    NOTIFICATION("Notification"),
    IA("APPList"),
    LOCATION("Location"),
    PERMISSION_STATUS("Permission Status");
    
    @NotNull
    private final String value;

    private DataPointType(String str) {
        this.value = str;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
