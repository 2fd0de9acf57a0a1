/*
 * Presenter for the file preview screen. It holds the download interactor, a progress registrar
 * built with this presenter, and a preview controller. initView cancels any in-flight download
 * call and unregisters the registrar, while refreshView registers it again. downloadedFile,
 * fileUri and fileName are not assigned anywhere in this class.
 */
package com.dalveren.app.ui.filepreview;

import android.net.Uri;

import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.ui.base.BasePresenter;
import com.dalveren.filepreview.FilePreviewController;

import java.io.File;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

public final class FilePreviewPresenter extends BasePresenter<FilePreviewView> {
    @NotNull
    public final FileDownloadInteractor interactor;
    @NotNull
    public final FileDownloadProgressRegistrar downloadHelper;
    @NotNull
    public final FilePreviewController previewHelper;
    public File downloadedFile;
    public Uri fileUri;
    public String fileName;

    public FilePreviewPresenter(@NotNull FileDownloadInteractor interactor) {
        this.interactor = interactor;
        this.downloadHelper = new FileDownloadProgressRegistrar(this);
        this.previewHelper = new FilePreviewController();
    }

    @Override
    public final void initView() {
        Call call = interactor.getCall();
        if (call != null) {
            call.cancel();
        }

        this.downloadHelper.unregister();
    }

    @Override
    public final void refreshView() {
        this.downloadHelper.register();
    }
}
