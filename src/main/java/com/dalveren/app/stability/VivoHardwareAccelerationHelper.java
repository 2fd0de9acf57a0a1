/*
 * Decides once per process whether windows on this device should have hardware acceleration
 * switched off, then applies that choice to each window passed in. It applies the choice by
 * rewriting private Window and LayoutParams fields through reflection. The decision is cached in
 * hardwareState and depends on brand, model, SDK level and two feature toggles. It is put off
 * while the application or its component is not ready yet.
 */
package com.dalveren.app.stability;

import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;

public final class VivoHardwareAccelerationHelper {
    // 0: not decided yet, -1: leave the window alone, 1: turn hardware acceleration off
    public static int hardwareState;
    public static boolean vivoCached;
    public static Boolean vivoDevice;

    public static void disableHardwareAcceleration(Window window) {
        if (hardwareState != -1) {
            if (hardwareState == 0) {
                if (!isVivoDevice() || TextUtils.isEmpty(Build.MODEL)) {
                    hardwareState = -1;
                    return;
                }
                // Returning with hardwareState still 0 leaves the decision open, so a call made
                // before the app is ready is retried later instead of settling on -1.
                if (ShopeeApplication.instance == null) {
                    return;
                }
                if (ShopeeApplication.getInstance().component != null) {
                    boolean disableForAnr = FeatureToggle2.getToggleValue("android_vivo_anr_disable_hardware", false);
                    boolean disableForCrash = FeatureToggle2.getToggleValue("android_vivo_crash_disable_hardware", false);
                    // The state defaults to -1 before matching, so with both toggles off or no
                    // model match the decision is final and the checks never run again.
                    hardwareState = -1;
                    if (disableForAnr || disableForCrash) {
                        HashSet hashSet = new HashSet();
                        if (disableForAnr && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            hashSet.add("1904");
                            hashSet.add("2026");
                        }
                        // Example: on SDK 31 with only the crash toggle on, the set holds just
                        // "2120" (the ANR entries need the ANR toggle and Q or later), so a model
                        // containing that text gets state 1.
                        if (disableForCrash && Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                            hashSet.add("2120");
                        }
                        Iterator it = hashSet.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if (Build.MODEL.contains((String) it.next())) {
                                hardwareState = 1;
                                break;
                            }
                        }
                    }
                } else {
                    return;
                }
            }
        }
        if (hardwareState == 1) {
            try {
                Field hardwareField = Window.class.getDeclaredField("mHardwareAccelerated");
                hardwareField.setAccessible(true);
                hardwareField.set(window, Boolean.FALSE);
                Field flagsField = WindowManager.LayoutParams.class.getDeclaredField("flags");
                flagsField.setAccessible(true);
                // Only the bits left out by the masks are cleared in flags and privateFlags; every
                // other window flag keeps its value.
                flagsField.set(window.getAttributes(), Integer.valueOf(((Integer) flagsField.get(window.getAttributes())).intValue() & -16777217));
                Field privateFlagsField = WindowManager.LayoutParams.class.getDeclaredField("privateFlags");
                privateFlagsField.setAccessible(true);
                privateFlagsField.set(window.getAttributes(), Integer.valueOf(((Integer) privateFlagsField.get(window.getAttributes())).intValue() & -3));
            } catch (Exception e) {
                LuBanMgr.getNonFatalTracker().report(e);
            }
        }
    }

    public static boolean isVivoDevice() {
        // Case-insensitive substring test: any brand containing "vivo" counts, while an empty or
        // null brand does not.
        if (TextUtils.isEmpty(Build.BRAND) || !Build.BRAND.toLowerCase().contains("vivo")) {
            return false;
        }
        return true;
    }
}
