/*
 * Receives either the data of the picked files or an error code and message.
 */
package com.dalveren.addon.filepicker.proto;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface FilePickerCallback {
    void onFilesPicked(@NotNull ArrayList<FileData> filePaths);

    void onError(int errorCode, @NotNull String errorMessage);
}
