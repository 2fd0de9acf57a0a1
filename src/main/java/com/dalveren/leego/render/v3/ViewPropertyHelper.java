/*
 * Reads and writes two named DRERecyclerView properties given as strings. setProperty parses the
 * value for each name and applies it on the calling thread. getProperty posts to the UI thread,
 * resolves with the current value or rejects for an unknown name, and wraps the work in system
 * trace and Tracer spans.
 */
package com.dalveren.leego.render.v3;

import android.os.Looper;
import android.os.Trace;

import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.util.HMGsonUtil;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.monitor.trace.Tracer;

public class ViewPropertyHelper {
    public static void setProperty(DRERecyclerView instance, String propertyName, String value) {
        Trace.beginSection("setProperty" + propertyName);
        // There is no default branch, so an unknown property name is silently ignored.
        switch (propertyName) {
            case "enableTapToDismissKeyBoard":
                // parseBoolean yields true only for "true" in any letter case; any other text,
                // including null, gives false.
                instance.setEnableTapToDismissKeyBoard(Boolean.parseBoolean(value));
                break;
            case "scrollToTopConfigs":
                // The value is JSON that HMGsonUtil parses into a ScrollToTopConfigs object.
                instance.setScrollToTopConfigs(HMGsonUtil.fromJson(value, ScrollToTopConfigs.class));
                break;
        }
        Trace.endSection();
    }

    public static void getProperty(final DRERecyclerView instance, final String propertyName, DREPromise promise) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/render/v3/ViewPropertyHelper$1", "runnable");
                }
                Trace.beginSection("getProperty" + propertyName);
                switch (propertyName) {
                    case "enableTapToDismissKeyBoard":
                        // The boolean is converted to the string "true" or "false" before
                        // resolving, matching the string form that setProperty accepts.
                        promise.resolve(instance.getEnableTapToDismissKeyBoard() + "");
                        break;
                    case "scrollToTopConfigs":
                        promise.resolve(instance.getScrollToTopConfigs());
                        break;
                    default:
                        // This branch closes the trace section and the Tracer span itself because
                        // its return skips the shared closing code below.
                        promise.reject(new Exception("propertyName not found " + propertyName));
                        Trace.endSection();
                        if (onMainThread) {
                            Tracer.end("run", "com/dalveren/leego/render/v3/ViewPropertyHelper$1", "runnable");
                        }
                        return;
                }
                Trace.endSection();
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/render/v3/ViewPropertyHelper$1", "runnable");
                }
            }
        });
    }
}
