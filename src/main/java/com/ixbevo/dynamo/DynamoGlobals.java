/*
 * Static holder for the dynamo layer's shared state: the application, channel, host, options,
 * logger and template bridge. Each field stays null until something assigns it, and reads and
 * writes use no synchronization.
 */
package com.ixbevo.dynamo;

import android.app.Application;

import com.ixbevo.dynamic.DynamicOptions;
import com.ixbevo.dynamic.wrapper.DynamicHost;
import com.ixbevo.dynamo.log.DynamoLog;
import com.ixbevo.dynamo.template.interv.TemplateBridge;

import org.jetbrains.annotations.NotNull;

public final class DynamoGlobals {
    @NotNull
    public static final DynamoGlobals INSTANCE = new DynamoGlobals();
    public static Application application;
    public static String channel;
    public static DynamicHost wrapper;
    public static DynamicOptions dynamicContext;
    public static DynamoLog.Logger2 logLevel;
    public static TemplateBridge templateManager;
}
