package com.dalveren.app.manager.file;

import com.renvemex.network.file.scheduler.FileTaskScheduler;

/**
 * Holds the one file-transfer scheduler of the app: its pool of file-server clients and the
 * uploads and downloads waiting for a free client. NetworkReceiver locks it when the network goes
 * away and fails the running uploads.
 */
public final class FileTransferManager {
    public static final FileTaskScheduler scheduler = new FileTaskScheduler();

    private FileTransferManager() {
    }
}
