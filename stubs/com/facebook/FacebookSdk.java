// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): keeps the application context, the
// executor and the feature switches; nothing is sent to Facebook. The one-letter methods are the
// SDK's internal feature callbacks that the code calls.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {
    private static volatile Context applicationContext;
    private static volatile Executor executor;
    private static volatile boolean initialized;
    private static volatile boolean instrumentEnabled;
    private static volatile boolean monitorEnabled;
    private static volatile boolean autoLogAppEventsEnabled = true;
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (initialized) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 'applicationContext' cannot be null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getApplicationContext() {
        if (!initialized) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }

    public static void setExecutor(Executor value) {
        if (value == null) {
            throw new NullPointerException("executor");
        }
        executor = value;
    }

    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (FacebookSdk.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    /** Feature callback: the instrument (crash and error report) feature was checked. */
    public static void e(boolean enabled) {
        instrumentEnabled = enabled;
    }

    /** Feature callback: the monitoring feature was checked. */
    public static void g(boolean enabled) {
        monitorEnabled = enabled;
    }

    /** Publishes the app install for an application id: there is nothing to publish to here. */
    public static void f(Context context, String applicationId) {
        if (context == null || applicationId == null) {
            throw new IllegalArgumentException("Both context and applicationId must be non-null");
        }
    }

    public static boolean isInstrumentEnabled() {
        return instrumentEnabled;
    }

    public static boolean isMonitorEnabled() {
        return monitorEnabled;
    }
}
