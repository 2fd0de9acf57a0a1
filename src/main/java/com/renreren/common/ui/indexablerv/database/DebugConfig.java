package com.renreren.common.ui.indexablerv.database;

import android.app.Application;

import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.ui.component.chip.content.ChipContent;

/**
 * Debug settings of the dynamic template SDK. DynamicSdkInitTask copies them from DynamoGlobals at
 * start-up; the dynamo template storage reads them to find its files and to key its stores. An
 * instance is also the empty content a dropdown chip shows until it is given its own.
 */
public final class DebugConfig implements ChipContent {
    public static Application application;
    public static String env = "";
    public static String pfb = "";
    public static boolean devSupportEnable;
    /**
     * When set, template stores are keyed by page id only, whatever the pfb and env.
     */
    public static boolean useSimpleKey;

    public DebugConfig() {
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
