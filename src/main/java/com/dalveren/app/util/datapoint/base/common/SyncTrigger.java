/*
 * Sync causes, each with a label from getValue. DataPointSync uses BACKGROUND's "background" as
 * both the content trigger and the task source.
 */
package com.dalveren.app.util.datapoint.base.common;

import org.jetbrains.annotations.NotNull;

public enum SyncTrigger {
    APP_LAUNCH("launch app"),
    BACKGROUND("background"),
    MANUAL_LOGIN("manual login"),
    SIGN_UP("signup");
    
    @NotNull
    private final String value;

    private SyncTrigger(String str) {
        this.value = str;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
