/*
 * Loads native libraries through ReLinker. The ReLinker instance is created lazily in force mode
 * and kept in a static field that WrapperLibraryLoader also reads. Each load resolves a package
 * context with code included, falling back to the application instance. It then runs the one-shot
 * class-loader patch guarded by the patched flag, and only after that hands the library name to
 * ReLinker. A MissingLibraryException is rethrown as UnsatisfiedLinkError, the same error type
 * System.loadLibrary throws, so callers can handle both paths alike.
 */
package com.dalveren.app.asm.fix.loadlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.getkeepsafe.relinker.MissingLibraryException;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.hermes.HermesLoader;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class RelinkerLoader {

    /**
     * Created on the first loadLibrary call and reused for every later load.
     */
    public static ReLinkerInstance relinker = null;
    /**
     * patchClassLoader does its work only while this is true and then resets it to false, so each
     * time it is set the patch runs at most once.
     */
    public static boolean patched = false;
    /**
     * Toggle values are read once, when the class is initialized.
     */
    public static final boolean useRelinker = FeatureToggle2.getToggleValue("android_enable_load_so_by_relinker", true);
    public static final boolean relinkWithVersionCode = FeatureToggle2.getToggleValue("enable_relinker_with_version_code", true);
    public static List<String> nativeLibraries = Arrays.asList("yoga", "hermes",
            "hermes-executor-debug",
            "hermes-executor-release",
            "fbjni", "reactnativejni", "reactnativeblob");

    /**
     * 使用应用的 package context 通过 RELINKER 加载指定的 so 库.
     */
    public static void loadLibrary(String name) {
        if (relinker == null) {
            relinker = ReLinker.force();
            // With this flag on, dependencies are loaded recursively and ReLinker's messages go to
            // logcat under the tag "ReLinker".
            if (HermesLoader.fixRelinkerVersion) {
                relinker.recursively();
                relinker.log(message -> android.util.Log.d("ReLinker", message));
            }
        }
        Context context = ShopeeApplication.getInstance();
        try {
            // On NameNotFoundException the application instance is kept as the context.
            context = context.createPackageContext(context.getPackageName(), Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException ex) {
            // 继续使用 application context
        }
        // Guards against createPackageContext returning null.
        if (context == null) {
            context = ShopeeApplication.getInstance();
        }
        // Patching must happen before the load so the library search paths are in place when
        // ReLinker runs.
        patchClassLoader(context);
        try {
            relinker.loadLibrary(context, name, "54905");
        } catch (MissingLibraryException e) {
            throw new UnsatisfiedLinkError(e.getLocalizedMessage());
        }
    }

    @SuppressLint("LogNotTimber")
    public static void patchClassLoader(Context context) {
        Objects.toString(context);
        if (!patched) {
            return; //no need to patch
        }
        try {
            // The patch is skipped on Android 11 for devices flagged by the vendor check in
            // ClassLoaderPatcher.
            if (context != null && (Build.VERSION.SDK_INT != Build.VERSION_CODES.R || !ClassLoaderPatcher.isOppoOrRealmeDevice())) {
                ClassLoader classLoader = ClassLoaderPatcher.createClassLoader(context);
                Objects.toString(classLoader);
                if (classLoader != null) {
                    ClassLoaderPatcher.injectSplitNativePaths(context, classLoader);
                }
            }
        } catch (Throwable e) {
            e.getMessage();
            LuBanMgr.getNonFatalTracker().report(e);
        }
        // Reached after a failure too, so a failed patch is reported once and not retried.
        patched = false;
    }

}
