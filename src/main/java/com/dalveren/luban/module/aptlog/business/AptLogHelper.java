/*
 * Converts APT log tasks to and from a "ORIGIN:uuid" key. checkUploadAptLog reads that key from
 * MMKV, rebuilds a task from it with parseEvent, and passes the task to the host bridge for
 * upload.
 */
package com.dalveren.luban.module.aptlog.business;

import com.dalveren.luban.api.aptlog.AptLogSource;
import com.dalveren.luban.api.aptlog.LogTask;
import com.dalveren.luban.api.aptlog.LogTaskState;
import com.dalveren.luban.common.mmkv.MmkvManager;
import com.dalveren.luban.common.utils.app.AppUtils2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class AptLogHelper {

    /**
     * Declared volatile so a write on one thread is seen by readers on other threads.
     */
    public static volatile boolean enabled;

    @NotNull
    public static final AptLogHelper INSTANCE = new AptLogHelper();

    /**
     * Splits on every colon, so a uuid containing ":" gives more than two parts and returns null.
     * AptLogSource.valueOf throws IllegalArgumentException for an unknown origin name. For
     * "X:abc", a CREATED task is built with origin X, event_uuid "abc" and reported set to true.
     */
    public static LogTask parseEvent(String event) {
        List<String> split = StringsKt.split(event, new String[]{":"}, false, 0);
        if (split.size() != 2) {
            return null;
        }
        AptLogSource src = AptLogSource.valueOf(split.get(0));
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("event_uuid", split.get(1));
        LogTask task = LogTask.LogTaskFactory.create();
        task.setOrigin(src);
        task.setState(LogTaskState.CREATED);
        task.extras = extras;
        task.reported = true;
        return task;
    }

    /**
     * Non-APM origins give an empty key. A missing extras map or uuid yields "ORIGIN:", which
     * Kotlin's split still turns into two parts, the second empty.
     */
    public static String toKey(LogTask task) {
        if (!task.origin.isApmSource()) {
            return "";
        }
        Map<String, String> extras = task.extras;
        String uuid = extras != null ? extras.get("event_uuid") : null;
        String originName;
        if (uuid == null) {
            uuid = "";
        }

        originName = task.origin.name();
        return originName + ":" + uuid;
    }

    /** The text a task is stored as until its upload completes (its key). */
    public static String serializeTask(LogTask task) {
        return toKey(task);
    }

    /**
     * Uploads again the task that an earlier run stored and whose upload did not complete (the
     * upload clears the stored key once a file of the task is delivered).
     */
    public static void checkUploadAptLog() {
        // An absent or empty key means there is nothing to re-upload.
        String key = MmkvManager.INSTANCE.getString("luban_last_apt_log_upload_task_key");
        if (key == null || key.isEmpty()) {
            return;
        }
        LogTask task = parseEvent(key);
        AppUtils2.HostBridge bridge = AppUtils2.hostBridge;
        // Nothing happens when the key does not parse or no host bridge is registered.
        if (task != null && bridge != null) {
            bridge.uploadLog(task, null);
        }
    }
}
