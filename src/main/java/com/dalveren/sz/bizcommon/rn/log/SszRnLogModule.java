/*
 * Exposes two logging calls to React Native JavaScript. Both prefix the text with the module name
 * and resolve the promise with null, whether or not anything was written. recordRNDebugLog goes
 * through BizLogger.logInfo, while recordRNLog writes to SZLogger's strategy manager only when
 * SZLogger reports itself initialized.
 */
package com.dalveren.sz.bizcommon.rn.log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.log.util.StringUtil;

@ReactModule(name = SszRnLogModule.NAME)
public class SszRnLogModule extends ReactContextBaseJavaModule {

    public static final String NAME = "SSZRNLogModule";

    public SszRnLogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void recordRNDebugLog(String logContent, @NonNull Promise promise) {
        BizLogger.logInfo(NAME + "| " + logContent);
        promise.resolve(null);
    }

    @ReactMethod
    public void recordRNLog(String logContent, @NonNull Promise promise) {
        // For the input "tap" the message is "SSZRNLogModule| tap".
        String message = NAME + "| " + logContent;
        Object[] args = new Object[0];
        // If either check fails, the message is dropped without error and the promise still
        // resolves below.
        if (SZLogger.ensureInitialized() && SZLogger.isInitialized()) {
            SZLogger.strategyManager.log(13, "SZ", StringUtil.createMessage(message, args), null);
        }
        promise.resolve(null);
    }
}
