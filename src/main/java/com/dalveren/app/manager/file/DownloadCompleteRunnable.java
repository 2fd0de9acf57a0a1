package com.dalveren.app.manager.file;

/**
 * Hands a finished download's bytes to its callback; ImageDownloadSession posts it to the main
 * thread.
 */
public final class DownloadCompleteRunnable implements Runnable {
    public final FileDownloader.DownloadCallback callback;
    public final byte[] data;

    public DownloadCompleteRunnable(FileDownloader.DownloadCallback callback, byte[] data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.onDownloadComplete(data);
    }
}
