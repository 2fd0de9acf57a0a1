package com.dalveren.addon.filedownloader;

import android.app.Activity;
import android.content.Context;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonModel;
import com.dalveren.addon.filedownloader.impl.FileDownloaderImpl;
import com.dalveren.addon.filedownloader.proto.FileDownloadRequest;
import com.dalveren.addon.filedownloader.proto.ImageDownloadResponse;

import org.jetbrains.annotations.NotNull;

public interface FileDownloaderBridge {

    /**
     * Starts downloading the file and reports the outcome to the callback.
     *
     * @param activity the current activity
     * @param request details of the file to be downloaded
     * @param callback receives the result of the download
     */
    void downloadWithCallback(@NotNull Activity activity, @NotNull FileDownloadRequest request, boolean isCallback, @NotNull FileDownloadCallback callback);

    ImageDownloadResponse startDownload(@NotNull Activity activity, @NotNull String url);

    interface FileDownloadCallback {
        void onComplete(@NotNull ApiResult<JsonModel> result);
    }

    interface FileDownloaderFactory {
        @NotNull
        FileDownloaderImpl init(@NotNull Context context);
    }
}
