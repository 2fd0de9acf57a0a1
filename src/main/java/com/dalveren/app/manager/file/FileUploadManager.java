package com.dalveren.app.manager.file;

import com.renvemex.network.file.client.UploadListener;

/**
 * The upload side of the file transfer (FileTransferManager holds the scheduler): its callback is
 * what an upload session tells of progress and success.
 */
public final class FileUploadManager {
    private FileUploadManager() {
    }

    /** Told by an upload session (ImageUploadTask) as its parts go out. */
    public interface UploadCallback extends UploadListener {
        /** sent of total bytes are out. */
        void onUploading(int sent, int total);

        /** bytesSent more bytes are out. */
        void onUploading(int bytesSent);

        /** Every part is out. */
        void onSuccess();
    }
}
