/*
 * Sends caught exceptions to three sinks: an analytics tracker, the non-fatal module, and the file
 * logger. The module handles are looked up once, when the recorder is built. Every public entry
 * point funnels into one method, which drops a null exception and trims the extras map. Critical
 * reports must carry a non-empty issue id.
 */
package com.dalveren.app.apm.nonfatal;

import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.util.AnalyticsUserTracker;
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi;
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.utils.context.AppContext;

import java.util.HashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class NonFatalRecorder {
    /**
     * Both handles are resolved while the recorder is being built, so in a debuggable build it
     * throws if the modules are not registered yet. In other builds a handle can stay null.
     */
    public final NonFatalModuleApi nonFatalApi = (NonFatalModuleApi) resolve(NonFatalModuleApi.class);
    public final JavaCrashModuleApi javaCrashApi = (JavaCrashModuleApi) resolve(JavaCrashModuleApi.class);

    // Looks the module up through Spear; in debug builds a module that is not registered yet is an error.
    private static Object resolve(Class<?> clazz) {
        Object api = null;
        try {
            api = SpearStore.get(clazz);
        } catch (Throwable ignored) {
        }
        // When the store has nothing, the class's registered provider is invoked as a fallback. A
        // debuggable build throws if that still yields nothing, while other builds quietly return
        // null.
        if (api == null) {
            if (AppContext.isDebuggable) {
                Function0<Object> provider = SpearRegistry.providers.get(clazz);
                Object created = provider != null ? provider.invoke() : null;
                // A provider result of the wrong type counts as absent, so a mismatched
                // registration leads to the same error as a missing one.
                api = clazz.isInstance(created) ? created : null;
                if (api == null) {
                    throw new RuntimeException("get " + clazz.getSimpleName()
                            + " before init, please check your init logic, and ensure deploy by reflect in SpearCollector");
                }
            } else {
                try {
                    Function0<Object> provider = SpearRegistry.providers.get(clazz);
                    Object created = provider != null ? provider.invoke() : null;
                    api = clazz.isInstance(created) ? created : null;
                } catch (Throwable ignored) {
                }
            }
        }
        return api;
    }

    public final void report(Throwable th, NonFatalModuleApi.ReportType reportType, Map<String, String> map, String tag, String criticalIssueId) {
        boolean hasTag;
        if (th == null) {
            LLog.INSTANCE.print("NonFatalRecorder", "reportException: exception is null");
            return;
        }
        try {
            // An empty tag is treated the same as no tag, and null is passed on.
            hasTag = tag != null && tag.length() > 0;
            if (hasTag) {
                AnalyticsUserTracker.INSTANCE.logException(th, tag);
            } else {
                AnalyticsUserTracker.INSTANCE.logException(th, null);
            }
        } catch (Throwable ignored) {
        }
        // Each sink sits in its own try block, so a failure in the tracker or the module does not
        // stop the later sinks from receiving the exception.
        try {
            NonFatalModuleApi nonFatalModuleApi = this.nonFatalApi;
            if (nonFatalModuleApi != null) {
                nonFatalModuleApi.report(th, reportType, filterExtra(map), criticalIssueId);
            }
        } catch (Throwable ignored) {
        }
        try {
            SpLoggerHelper.INSTANCE.logThrowable(th);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Keeps at most 30 entries and skips any whose key or value is longer than 2048 characters,
     * without counting skipped ones. For example, with 35 short entries the first 30 are copied
     * and the 31st triggers the log and early return. Entries after an oversized one still get
     * their turn.
     */
    public static HashMap<String, String> filterExtra(Map<String, String> map) {
        HashMap<String, String> hashMap = new HashMap<>();
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (i < 30) {
                if (key.length() > 2048 || value.length() > 2048) {
                    LLog.INSTANCE.verbose("NonFatalRecorder", "filter: " + key + '=' + value + " is too large, ignore it. ");
                } else {
                    hashMap.put(key, value);
                    i++;
                }
            } else {
                LLog.INSTANCE.verbose("NonFatalRecorder", "filter: the size of extra is too large, ignore it");
                return hashMap;
            }
        }
        return hashMap;
    }

    /**
     * Static form of reportCritical that attaches no extras.
     */
    public static void reportCriticalException(NonFatalRecorder recorder, Throwable th, String str) {
        recorder.reportCritical(th, str, MapsKt.emptyMap());
    }

    public final void reportException(Throwable th) {
        report(th, NonFatalModuleApi.ReportType.DEFAULT, MapsKt.emptyMap(), null, (String) null);
    }

    public final void reportExceptionWithTag(Throwable th, String str) {
        report(th, NonFatalModuleApi.ReportType.DEFAULT, MapsKt.emptyMap(), str, (String) null);
    }

    public final void reportException(Throwable th, String tag) {
        reportExceptionWithTag(th, tag);
    }

    public final void report(Throwable th) {
        reportException(th);
    }

    public final void report(Throwable th, String tag) {
        reportExceptionWithTag(th, tag);
    }

    /**
     * Reports with the extras text attached under "extras"; a null extras reports with none.
     */
    public final void reportWithExtras(Throwable th, String extras) {
        Map<String, String> map = extras == null ? MapsKt.<String, String>emptyMap() : MapsKt.mapOf(new kotlin.Pair<>("extras", extras));
        report(th, NonFatalModuleApi.ReportType.DEFAULT, map, null, (String) null);
    }

    public final void reportCritical(Throwable th, @NotNull String str, @NotNull Map<String, String> map) {
        boolean isEmpty;
        // An empty issue id throws before anything is reported. A non-empty id is sent as a
        // CRITICAL report with no tag.
        if (str.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (!isEmpty) {
            report(th, NonFatalModuleApi.ReportType.CRITICAL, map, (String) null, str);
            return;
        }
        throw new IllegalArgumentException("criticalNonFatalIssueId can not be empty!");
    }
}
