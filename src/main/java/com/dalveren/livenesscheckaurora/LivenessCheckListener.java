package com.dalveren.livenesscheckaurora;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * What the aurora liveness check reports: the run's UUID, state and colour changes, debug files
 * and captured images it saved, extra info and native log lines, and its result, either as result
 * and UUID or, from the server flow, as result, code, detail and session id.
 */
public interface LivenessCheckListener {
    void onResult(int result, int code, @Nullable String detail, @NonNull String uniqueID);

    void onResult(int result, @NonNull String uuid);

    void onStateChanged(int state);

    void onSaveDebugFile(@NonNull File file, @NonNull String filename);

    void onGeneratedUUID(@NonNull String uniqueID);

    void onSaveCaptureImage(@NonNull File file);

    void onExtraInfo(int code, @NonNull String info);

    void onColorChange(int color);

    void onNativeLog(@NonNull String str);
}
