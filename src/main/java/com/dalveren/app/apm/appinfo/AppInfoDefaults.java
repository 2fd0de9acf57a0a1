package com.dalveren.app.apm.appinfo;

public final class AppInfoDefaults {

    public AppInfoDefaults() {
        // Reading an enum constant forces AppInfoType to initialise.
        AppInfoType type = AppInfoType.DEFAULT;
    }
}
