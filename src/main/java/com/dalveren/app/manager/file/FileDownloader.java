package com.dalveren.app.manager.file;

import com.renvemex.network.file.client.FileTaskListener;

/**
 * The download side of the file transfer (FileTransferManager holds the scheduler): its callback
 * is what a download task tells when the file has come or the download failed.
 */
public final class FileDownloader {
    private FileDownloader() {
    }

    /** Told once per download task, on the main thread for a finished one. */
    public abstract static class DownloadCallback implements FileTaskListener {
        /** The id of the file asked for; the session logs it. */
        public String fileId;

        public DownloadCallback(String fileId) {
            this.fileId = fileId;
        }

        /** The whole file has come. */
        public abstract void onDownloadComplete(byte[] data);

        public abstract void onDownloadFailed(int errorCode);
    }
}
