// Stand-in for the media SDK's device info (com.dalveren.sz.mediasdk.data.SSZMediaSDKDeviceInfo;
// the SDK is not in this tree): the system's API level and model, the SDK's version and a
// performance level from the device's processor count (0 low, 1 middle, 2 high).
package com.dalveren.sz.mediasdk.data;

import android.os.Build;

public final class SSZMediaSDKDeviceInfo {
    /** The version of this stand-in SDK. */
    public static final String MEDIA_SDK_VERSION = "0";

    public int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getMediaSDKVersion() {
        return MEDIA_SDK_VERSION;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getPerformance() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores >= 8 ? 2 : cores >= 4 ? 1 : 0;
    }
}
