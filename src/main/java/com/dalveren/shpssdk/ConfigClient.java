package com.dalveren.shpssdk;

import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.strings.StringDecoder;

/**
 * The bridge to the SDK's native core: every request, result and configuration value crosses
 * here by a numeric id. The core is the library named by NATIVE_LIB_NAME, loaded once when this
 * class is first used; without it each call throws UnsatisfiedLinkError, which callers catch.
 */
public final class ConfigClient {

    private static final String LIB = StringDecoder.decode("061D050504131C", "uuuvwwwwv");

    /** The core's file name as it lies in the app's native library folder. */
    public static final String NATIVE_LIB_NAME = "lib" + LIB + ".so";

    static {
        try {
            ShpssZygotePreloader.loadLibrary(LIB);
        } catch (Throwable t) {
            LogUtils2.logWarnThrowable(t);
        }
    }

    private ConfigClient() {
    }

    public static native ShpssResponse createResult(int id);

    public static native ShpssResponse createResultWithText(int id, String text);

    public static native ShpssResponse createStringResult(int id, String value);

    public static native ShpssResponse createResultWithBytes(int id, byte[] bytes);

    public static native ShpssResponse request(int id);

    public static native ShpssResponse requestWithString(int id, String value);

    public static native ShpssResponse requestWithBytes(int id, byte[] bytes);

    public static native String requestDefense(byte[] interfaceTerm, byte[] postData);

    public static native void setConfigValue(int id, String value);

    public static native void notifyResponse(byte[] response);

    public static native void updateRequestConfig(byte[] config);

    public static native void prepare();

    public static native String getFallbackToken();

    public static native String queryDeviceId();

    public static native String queryId(String mode, boolean hashWithToken);
}
