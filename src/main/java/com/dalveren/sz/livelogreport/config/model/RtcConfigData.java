/*
 * Reads the RTC flag and a status code from the native library and caches each in a public field.
 * Unlike the other model classes, its getters catch nothing, so a link error from a failed library
 * load reaches the caller.
 */
package com.dalveren.sz.livelogreport.config.model;

import android.annotation.SuppressLint;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

public class RtcConfigData {

    static {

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

    public native boolean enableRtl();

    public native int status();
    public  boolean enable_rtl = false;
    public  int status = 0;

    public boolean getEnableRtl(){
        // The field is written only after the native call returns, so a throw leaves the old value
        // in place.
        enable_rtl = enableRtl();
        return enable_rtl;
    }

    public int getStatus(){
        status = status();
        return status;
    }
}
