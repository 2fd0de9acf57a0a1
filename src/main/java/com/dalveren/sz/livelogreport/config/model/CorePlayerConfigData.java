/*
 * Reads player settings from the native library. Each getter calls one native method inside a try
 * that catches any Throwable. The numeric and codec getters fall back to fixed defaults on
 * failure. The flag and status getters keep the last value the native side returned in a field and
 * return that instead.
 */
package com.dalveren.sz.livelogreport.config.model;

import android.annotation.SuppressLint;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

public class CorePlayerConfigData {

    private static final String TAG = "CorePlayerConfigData";

    static {
        // Load errors are swallowed here, and until the library loads, every getter takes its
        // fallback path.
        try {
            loadLibraryWithFallback("mmcxlog");
        } catch (Throwable ignored) {

        }
    }

    // Uses the fallback loader when the system loader fails and the fallback is enabled.
    @SuppressLint("LogNotTimber")
    public static void loadLibraryWithFallback(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {
            if (!RelinkerLoader.useRelinker) {
                throw e;
            }
            RelinkerLoader.loadLibrary(libName);
        }
    }

    private native int nativeGetBitrateDotInterval();
    private native int nativeGetBitrateReportInterval();
    private native String nativeGetCodecName();
    private native int nativeGetReportLevel();
    private native int nativeGetEnableHardwareDecode(String name);
    /**
     * These three natives are public, so callers that use them directly bypass the wrappers and
     * get any link error themselves.
     */
    public native boolean enableRtl();
    public native boolean enableViewHw();
    public native int status();
    private native int nativeGetSDKTypeByBizId(int bizid, String vcodec);

    /**
     * Caches for getEnableRtl, getEnableViewHw and getStatus; they start as false, false and 0 and
     * change only on a successful native call.
     */
    private boolean enable_rtl = false;
    private boolean enable_view_hw = false;
    private int status = 0;

    public int getBitrateReportInterval() {
        try {
            return nativeGetBitrateReportInterval();
        } catch (Throwable throwable) {
            throwable.toString();
        }
        // Fallback when the native call throws, for example when the library is not loaded: 30
        // here, then 2, 3, 0, 1 and "H264" in the getters below.
        return 30;
    }

    public int getBitrateDotInterval() {
        try {
            return nativeGetBitrateDotInterval();
        } catch (Throwable throwable) {
            throwable.toString();
        }
        return 2;
    }

    public int getReportLevel() {
        try {
            return nativeGetReportLevel();
        } catch (Throwable throwable) {
            throwable.toString();
        }
        return 3;
    }

    public int getSDKTypeByBizId(int bizid, String vcodec) {
        try {
            return nativeGetSDKTypeByBizId(bizid, vcodec);
        } catch (Throwable throwable) {
            throwable.toString();
        }
        return 0;
    }

    public int getEnableHardwareDecode(String vcodec) {
        try {
            return nativeGetEnableHardwareDecode(vcodec);
        } catch (Throwable throwable) {
            throwable.toString();
        }
        return 1;
    }

    public String getConfigCodecName() {
        try {
            return nativeGetCodecName();
        } catch (Throwable throwable) {
            throwable.toString();
        }
        return "H264";
    }

    public boolean getEnableRtl() {
        try {
            // Example: if enableRtl() returns true once and a later call throws, this still
            // returns true from the cached field.
            enable_rtl = enableRtl();
        } catch (Throwable throwable) {
            throwable.toString();
        }
        return enable_rtl;
    }

    public boolean getEnableViewHw() {
        try {
            enable_view_hw = enableViewHw();
        } catch (Throwable throwable) {
            throwable.toString();
        }
        return enable_view_hw;
    }

    public int getStatus() {
        try {
            status = status();
        } catch (Throwable throwable) {
            throwable.toString();
        }
        return status;
    }
}
