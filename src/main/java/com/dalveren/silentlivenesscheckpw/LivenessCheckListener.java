package com.dalveren.silentlivenesscheckpw;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * What the silent liveness check (LivenessCheckProcessor) reports: the run's UUID, state changes,
 * debug files and captured frames it saved, native log lines and the final result with its payload.
 */
public interface LivenessCheckListener {
    void onGeneratedUUID(@NonNull String uuid);

    void onStateChanged(int state);

    void onSaveDebugFile(@NonNull File file, @NonNull String target);

    void onResult(int result, @NonNull String payload);

    void onSaveCaptureImage(@NonNull File file, int index);

    void onNativeLog(@NonNull String message);
}
