/*
 * Forwards a log file path and log strings to native code. The static block loads the native
 * library, falling back to RelinkerLoader when its flag is set, before either method can run.
 */
package com.dalveren.iv.inhousefacedetection;

import android.annotation.SuppressLint;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

public class LogToFile {
    static {
        loadLibrary("ifd-native-lib");
    }

    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable throwable) {
            if (RelinkerLoader.useRelinker) {
                RelinkerLoader.loadLibrary(libName);
            } else {
                throw throwable;
            }
        }
    }

    public static native void setFilePath(String filePath);
    public static native void log(String logString);
}
