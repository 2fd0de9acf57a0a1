package com.renreren.common.ui.indexablerv.database;

import android.app.Application;

/**
 * Debug settings of the dynamic template SDK. DynamicSdkInitTask copies them from DynamoGlobals at
 * start-up; the dynamo template storage reads them to find its files and to key its stores.
 */
public final class DebugConfig {
    public static Application application;
    public static String env = "";
    public static String pfb = "";
    public static boolean devSupportEnable;
    /**
     * When set, template stores are keyed by page id only, whatever the pfb and env.
     */
    public static boolean useSimpleKey;

    private DebugConfig() {
    }
}
