/*
 * Reports whether live logging is enabled by asking the native library, keeping the last answer in
 * a public field.
 */
package com.dalveren.sz.livelogreport.config.model;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

public class LiveLogConfigData {

    private native boolean nativeLiveLogEnabled();

    static {

        // Load failures are swallowed, and getLogEnabled then keeps returning false.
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

    public  boolean log_enabled = false;
    public  int status = 0;

    public boolean getLogEnabled() {
        try {
            // On any Throwable, the stack trace string is built and dropped, and the previous
            // log_enabled value is returned; it stays false until a call succeeds.
            log_enabled = nativeLiveLogEnabled();
        } catch (Throwable throwable) {
            Log.getStackTraceString(throwable);
        }

        return log_enabled;
    }
}
