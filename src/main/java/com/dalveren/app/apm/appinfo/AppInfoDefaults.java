package com.dalveren.app.apm.appinfo;

public final class AppInfoDefaults {

    /** The render engine the app runs: DRE while DRE's engine pool holds an engine, else DEFAULT. */
    private volatile AppInfoType renderEngineType = AppInfoType.DEFAULT;

    public AppInfoDefaults() {
        // Reading an enum constant forces AppInfoType to initialise.
        AppInfoType type = AppInfoType.DEFAULT;
    }

    /** DRE's engine pool gained an engine. */
    public final void onDreEngineStart() {
        renderEngineType = AppInfoType.DRE;
    }

    /** DRE's engine pool is empty again. */
    public final void onDreEngineEmpty() {
        renderEngineType = AppInfoType.DEFAULT;
    }
}
