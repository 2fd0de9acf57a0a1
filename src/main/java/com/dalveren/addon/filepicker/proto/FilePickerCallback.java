package com.dalveren.addon.filepicker.proto;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface FilePickerCallback {
    void onFilesPicked(@NotNull ArrayList filePaths);

    void onError(int errorCode, @NotNull String errorMessage);
}
