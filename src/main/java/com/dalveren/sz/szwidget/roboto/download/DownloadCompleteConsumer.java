/*
 * Success callback for one Downloader.download subscription: it receives the Boolean produced by
 * the mapped response, ends the subscription, and on false hands the same url, dir and fileName
 * back to download for another attempt.
 */
package com.dalveren.sz.szwidget.roboto.download;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.LambdaObserver;

public final class DownloadCompleteConsumer implements Consumer<Boolean> {
    public final Downloader downloader;
    public final String dir;
    public final String url;
    public final String fileName;

    public DownloadCompleteConsumer(Downloader downloader, String dir, String url, String fileName) {
        this.downloader = downloader;
        this.dir = dir;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void accept(Boolean ok) {
        if (downloader.disposable != null && !downloader.disposable.isDisposed()) {
            LambdaObserver disposable = downloader.disposable;
            DisposableHelper.dispose(disposable);
        }
        // The field must be cleared before the retry, because download returns at once while
        // disposable is non-null.
        downloader.disposable = null;
        // An unsuccessful download clears the directory and tries again
        if (!ok) {
            androidx.camera.core.impl.utils.b_2.l(dir);
            downloader.download(url, dir, fileName);
        }
    }
}
