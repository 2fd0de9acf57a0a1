package com.dalveren.luban.module.aptlog.business;

import com.dalveren.luban.api.aptlog.AptLogSource;
import com.dalveren.luban.api.aptlog.LogTask;
import com.dalveren.luban.api.aptlog.LogTaskState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.t;

import org.jetbrains.annotations.NotNull;

public final class AptLogHelper {

    public static volatile boolean enabled;

    @NotNull
    public static final AptLogHelper INSTANCE = new AptLogHelper();

    /**
     * Reverses toKey. The result is null unless the split gives exactly two parts: the source name
     * and the event uuid.
     */
    public static LogTask parseEvent(String event) {
        List<String> split = t.R(event, new String[]{":"}, 0, 6);
        if (split.size() != 2) {
            return null;
        }
        // valueOf throws IllegalArgumentException when the name is not an AptLogSource constant.
        AptLogSource src = AptLogSource.valueOf(split.get(0));
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("event_uuid", split.get(1));
        LogTask task = LogTask.LogTaskFactory.create();
        task.setOrigin(src);
        task.setState(LogTaskState.CREATED);
        task.extras = extras;
        // A parsed task is already marked as reported.
        task.reported = true;
        return task;
    }

    /**
     * A non-APM source gives an empty key. A missing uuid still gives the source name followed by
     * a colon.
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
}
