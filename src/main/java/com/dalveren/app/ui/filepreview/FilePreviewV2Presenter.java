package com.dalveren.app.ui.filepreview;

import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.filepreviewv2.FileDownloader;

import org.jetbrains.annotations.NotNull;

public final class FilePreviewV2Presenter implements FileDownloader {
    @NotNull
    public final FileDownloadInteractor interactor;
    public String url;
    public DownloadCallback listener;
    @NotNull
    public final FilePreviewV2EventRegistrar helper;

    public FilePreviewV2Presenter(@NotNull FileDownloadInteractor interactor) {
        this.interactor = interactor;
        // Same layout as the legacy presenter, but it uses the v2 FileDownloader interface and the
        // v2 registrar.
        this.helper = new FilePreviewV2EventRegistrar(this);
    }

    /**
     * Starts downloading filePath; the result for this url reaches the listener through the
     * registrar, which is registered before the download starts.
     */
    public final void download(@NotNull String filePath, DownloadCallback listener) {
        helper.register();
        this.listener = listener;
        this.url = filePath;
        interactor.setDownloadUrl(filePath);
        interactor.executeAndTrace();
    }

    /**
     * Cancels the running download, if any, and stops forwarding results.
     */
    public final void cancel() {
        okhttp3.Call call = interactor.getCall();
        if (call != null) {
            call.cancel();
        }
        helper.unregister();
        this.listener = null;
    }
}
