/*
 * Implements FileDownloader around a FileDownloadInteractor and holds a FileDownloadEventRegistrar
 * built with this presenter. The url and listener fields are declared here, but this class only
 * wires the interactor and registrar together in its constructor and never assigns either field.
 */
package com.dalveren.app.ui.filepreview;

import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.filepreview.FileDownloader;

import org.jetbrains.annotations.NotNull;

public final class LegacyFilePreviewPresenter implements FileDownloader {
    @NotNull
    public final FileDownloadInteractor interactor;
    public String url;
    public DownloadCallback listener;
    @NotNull
    public final FileDownloadEventRegistrar helper;

    public LegacyFilePreviewPresenter(@NotNull FileDownloadInteractor interactor) {
        this.interactor = interactor;
        this.helper = new FileDownloadEventRegistrar(this);
    }
}
