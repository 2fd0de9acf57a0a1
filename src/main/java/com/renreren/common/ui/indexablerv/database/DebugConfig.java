package com.renreren.common.ui.indexablerv.database;

import android.app.Application;

import com.dalveren.app.network.processors.data.ResponseData;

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

    /**
     * A failed login step as the login views take it (ILoginSignUpView.onNetworkError): the code
     * in serviceId and the message in requestId, the form the login processors build; a missing
     * code reads as -1, the generic failure.
     */
    public static ResponseData formatError(Integer code, String message) {
        return new ResponseData(code == null ? -1 : code, message, null);
    }
}
