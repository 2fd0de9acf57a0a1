/*
 * Turns each stage of a Firebase Java crash report into a custom metric event with id 9016. Each
 * listener callback writes a debug log line and then calls reportCrash with a stage reporter. The
 * mapping is: b (captured) uses Stage0, e (generated) Stage1, c (saved) Stage2, a (upload
 * prepared) Stage3 and d (upload result) Stage4. reportCrash finds the CustomModuleApi, writes the
 * common fields, lets the reporter append its own, and stops the recorder.
 */
package com.dalveren.app.util.firebase;

import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.luban.api.custom.CustomModuleApi;
import com.dalveren.luban.base.filecache.extension.FileCacheExtensionHolder;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.utils.context.AppContext;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FirebaseCrashListener implements com.google.firebase.crashlytics.luban.CrashReportListeners.a_3 {

    /**
     * The outer handler catches every Throwable, including the RuntimeException thrown below in
     * debug builds, and logs it with LLog.logThrowable, so no exception leaves this method.
     */
    public static void reportCrash(String str, Function1 function1) {
        try {
            CustomMetricRecorder recorder = null;
            Object module;
            try {
                // A registry lookup that throws counts the same as one that finds nothing.
                module = SpearRegistry.get(CustomModuleApi.class);
            } catch (Throwable unused) {
                module = null;
            }
            if (module == null) {
                // Fall back to the registered factory; debug builds fail when it is missing
                if (AppContext.isDebuggable) {
                    Function0<Object> factory = SpearRegistry.FACTORIES.get(CustomModuleApi.class);
                    Object created;
                    if (factory != null) {
                        created = factory.invoke();
                    } else {
                        created = null;
                    }
                    // A factory that is missing, or one that returns something other than a
                    // CustomModuleApi, leaves module null.
                    module = created instanceof CustomModuleApi ? created : null;
                    if (module == null) {
                        throw new RuntimeException("get " + CustomModuleApi.class.getName()
                                + " before init, please check your init logic, and ensure deploy by reflect in SpearCollector");
                    }
                } else {
                    // Outside debug builds a throwing factory is ignored; a null module then leads
                    // to the error log below instead of an event.
                    try {
                        Function0<Object> factory = SpearRegistry.FACTORIES.get(CustomModuleApi.class);
                        Object created;
                        if (factory != null) {
                            created = factory.invoke();
                        } else {
                            created = null;
                        }
                        module = created instanceof CustomModuleApi ? created : null;
                    } catch (Throwable unused) {
                        module = null;
                    }
                }
            }
            CustomModuleApi api = (CustomModuleApi) module;
            if (api != null) {
                // recorder stays null when no API was found or newEvent returns null, and then
                // only the error log follows.
                recorder = api.newEvent(9016);
            }
            // For crash id "abc" this becomes "firebase_abc".
            String sb = "firebase_" + str;
            if (recorder != null) {
                // Field order is the fixed tag, the prefixed id, an empty string, the file-cache
                // extension name, then whatever the stage reporter records.
                recorder.recordText("firebase_java_crash");
                recorder.recordText(sb);
                recorder.recordText("");
                recordExtensionName(recorder);
                function1.invoke(recorder);
                // stop is called only after the reporter has added its fields, and the return
                // skips the failure log.
                recorder.stop();
                return;
            }
            LLog.e("FirebaseCrashListener", "Fail to Create CrashEvent(9016) for Firebase.");
        } catch (Throwable th) {
            LLog.logThrowable("FirebaseCrashListener", th);
        }
    }

    /**
     * Records the file-cache extension name, or "unknown" when reading it throws.
     */
    private static void recordExtensionName(CustomMetricRecorder customMetricRecorder) {
        String str;
        try {
            str = FileCacheExtensionHolder.instance.getName();
        } catch (Throwable unused) {
            str = "unknown";
        }
        customMetricRecorder.recordText(str);
    }

    @Override // com.google.firebase.crashlytics.luban.CrashReportListeners.a_3
    public final void a(String str) {
        LLog.d("FirebaseCrashListener", "onFirebaseCrashInfoUploadPrepared Type: java_crash Id: " + str);
        reportCrash(str, Stage3Reporter.INSTANCE);
    }

    @Override // com.google.firebase.crashlytics.luban.CrashReportListeners.a_3
    public final void b(String str) {
        LLog.d("FirebaseCrashListener", "onFirebaseCrashCaptured Type: java_crash Id: " + str);
        reportCrash(str, Stage0Reporter.INSTANCE);
    }

    @Override // com.google.firebase.crashlytics.luban.CrashReportListeners.a_3
    public final void c(String str, String str2, boolean z) {
        StringBuilder message = new StringBuilder("onFirebaseCrashInfoSaved Type: java_crash Id: ");
        message.append(str);
        message.append(" Result: ");
        String str3 = "success";
        if (!z) {
            str3 = "fail";
        }
        message.append(str3);
        message.append(" Message: ");
        message.append(str2);
        LLog.d("FirebaseCrashListener", message.toString());
        // The result flag becomes "success" or "fail" and is passed with the message str2 to the
        // stage reporter.
        reportCrash(str, new Stage2Reporter(z ? "success" : "fail", str2));
    }

    @Override // com.google.firebase.crashlytics.luban.CrashReportListeners.a_3
    public final void d(String str, String str2, boolean z) {
        StringBuilder message = new StringBuilder("onFirebaseCrashInfoUploadResult Type: java_crash Id: ");
        message.append(str);
        message.append(" Result: ");
        String str3 = "success";
        if (!z) {
            str3 = "fail";
        }
        message.append(str3);
        message.append(" Message: ");
        message.append(str2);
        LLog.d("FirebaseCrashListener", message.toString());
        // Same shape as c, but for the upload result, with Stage4Reporter.
        reportCrash(str, new Stage4Reporter(z ? "success" : "fail", str2));
    }

    @Override // com.google.firebase.crashlytics.luban.CrashReportListeners.a_3
    public final void e(String str, String str2, boolean z) {
        StringBuilder message = new StringBuilder("onFirebaseCrashInfoGenerated Type: java_crash Id: ");
        message.append(str);
        message.append(" Result: ");
        String str3 = "success";
        if (!z) {
            str3 = "fail";
        }
        message.append(str3);
        message.append(" Message: ");
        message.append(str2);
        LLog.d("FirebaseCrashListener", message.toString());
        // Same shape as c, for the generated stage, with Stage1Reporter.
        reportCrash(str, new Stage1Reporter(z ? "success" : "fail", str2));
    }
}
