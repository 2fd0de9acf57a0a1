package com.dalveren.addon.fileloader;

import com.dalveren.addon.fileloader.proto.FileLoaderCallback;

import org.jetbrains.annotations.NotNull;

public interface FileLoaderBridge {

    /**
     * Loads a file from a given URL or local file path.
     *
     * @param fileUrl The URL of the file to load or the path of the local file.
     * @param callback The callback to execute when the file is loaded.
     */
    void loadFile(String fileUrl, @NotNull FileLoaderCallback callback);
}
