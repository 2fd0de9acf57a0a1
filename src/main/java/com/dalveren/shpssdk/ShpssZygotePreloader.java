/*
 * Loads one native library when the zygote preloads this app, on API 29 and above. loadLibrary
 * tries the system loader first and uses RelinkerLoader only when its flag is set; otherwise it
 * rethrows. doPreload catches everything and passes it to an empty handler, so a failed load does
 * not stop the preload.
 */
package com.dalveren.shpssdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ZygotePreload;
import android.content.pm.ApplicationInfo;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;
import com.dalveren.shpssdk.strings.StringDecoder;

@TargetApi(29)
public class ShpssZygotePreloader implements ZygotePreload {
    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable t) {
            // Fall back to the app's own loader when it is enabled
            if (RelinkerLoader.useRelinker) {
                RelinkerLoader.loadLibrary(libName);
            } else {
                // Rethrows the original throwable when the fallback loader is disabled.
                throw t;
            }
        }
    }

    public static void printStackTrace(Throwable t) {
    }

    @Override
    public void doPreload(ApplicationInfo appInfo) {
        try {
            String libName = StringDecoder.decode("061D050504131C", "uuuvwwwwv");
            loadLibrary(libName);
        } catch (Throwable t) {
            // printStackTrace has an empty body, so the failure is discarded here.
            printStackTrace(t);
        }
    }
}
