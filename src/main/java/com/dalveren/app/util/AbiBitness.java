/*
 * Reports whether the app process runs as 64-bit or 32-bit, returning "64", "32", or an empty
 * string when it cannot tell.
 */
package com.dalveren.app.util;

import android.os.Build;

import com.dalveren.app.application.ShopeeApplication;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Method;

public final class AbiBitness {

    @NotNull
    public static String getBitness() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit() ? "64" : "32";
        }
        // Older releases: look at where the runtime library is loaded from.
        try {
            ClassLoader classLoader = ShopeeApplication.getInstance().getClassLoader();
            // findLibrary is protected on ClassLoader, so it is reached by reflection; any failure
            // here, including a missing method, falls through to the empty-string result.
            Method findLibrary = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            findLibrary.setAccessible(true);
            Object invoke = findLibrary.invoke(classLoader, "art");
            if (invoke != null) {
                // The match is case-sensitive because ignoreCase is false, so only a path
                // containing exactly "lib64" gives "64".
                return kotlin.text.StringsKt.contains((String) invoke, "lib64", false) ? "64" : "32";
            }
            return "";
        } catch (Exception unused) {
            return "";
        }
    }
}
