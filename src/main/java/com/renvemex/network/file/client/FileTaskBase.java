package com.renvemex.network.file.client;

/**
 * A file transfer task queued by FileTaskScheduler. The type says how it is dispatched: 1 for an
 * image upload (ImageUploadTask), 2 for a download (DownloadTask).
 */
public interface FileTaskBase {
    int getType();
}
