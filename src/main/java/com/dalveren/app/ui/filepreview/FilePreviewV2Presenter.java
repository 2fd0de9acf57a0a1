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
}
