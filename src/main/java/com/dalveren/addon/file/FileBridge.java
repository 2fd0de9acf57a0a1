/*
 * Declares file operations keyed by a path string, each reporting its outcome through a callback
 * instead of a return value; the nested factory builds a FileManager from an Android Context.
 */
package com.dalveren.addon.file;

import android.content.Context;

import com.dalveren.addon.file.impl.FileManager;
import com.dalveren.addon.file.proto.OpenResultCallback;
import com.dalveren.addon.file.proto.ResultCallback;

import org.jetbrains.annotations.NotNull;

public interface FileBridge {
    void openFile(@NotNull String path, @NotNull ResultCallback callback);

    void writeFile(@NotNull String path, @NotNull String data, @NotNull ResultCallback callback);

    void readFile(@NotNull String path, @NotNull ResultCallback callback);

    void seekFile(@NotNull String path, int offset, @NotNull ResultCallback callback);

    /**
     * Truncation reports through an OpenResultCallback, not the ResultCallback the other
     * operations take.
     */
    void truncateFile(@NotNull String path, int offset, @NotNull OpenResultCallback callback);

    interface FileBridgeFactory {
        @NotNull FileManager init(@NotNull Context context);
    }
}
