// Stand-in for the AppsFlyer SDK's shrunk sensor collector (com.appsflyer.internal.AFh1eSDK): a is handed
// each sensor event the app posts. No attribution service is here: the collector keeps the last event's values.
package com.appsflyer.internal;

import android.hardware.SensorEvent;

public class AFh1eSDK {
    public float[] lastValues;

    public static void a(AFh1eSDK collector, SensorEvent event) {
        collector.lastValues = event.values.clone();
    }
}
