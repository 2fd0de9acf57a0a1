/*
 * Error callback for a Downloader.download subscription: on any Throwable it ends the subscription
 * and retries with the same url, dir and fileName, leaving the attempt limit to download.
 */
package com.dalveren.sz.szwidget.roboto.download;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.LambdaObserver;

public final class DownloadErrorConsumer implements Consumer<Throwable> {
    public final Downloader downloader;
    public final String dir;
    public final String url;
    public final String fileName;

    public DownloadErrorConsumer(Downloader downloader, String dir, String url, String fileName) {
        this.downloader = downloader;
        this.dir = dir;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void accept(Throwable throwable) {
        if (downloader.disposable != null && !downloader.disposable.isDisposed()) {
            LambdaObserver disposable = downloader.disposable;
            DisposableHelper.dispose(disposable);
        }
        // Without resetting the field, download's in-flight check would ignore the retry below.
        downloader.disposable = null;
        androidx.camera.core.impl.utils.b_2.l(dir);
        downloader.download(url, dir, fileName);
    }
}
