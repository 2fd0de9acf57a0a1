/*
 * Runnable posted by UssListenerB that forwards bytes transferred to the USS manager's listener,
 * against fileSize plus attachFileSize, when that listener is set.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

public final class ProgressTaskB implements Runnable {
    public final long transferred;

    public ProgressTaskB(UssListenerB listener, long transferred) {
        this.owner = listener;
        this.transferred = transferred;
    }

    public final UssListenerB owner;

    @Override
    public void run() {
        if (owner.owner.listener != null) {
            owner.owner.listener.onProgress(transferred, owner.owner.params.fileSize + owner.owner.params.attachFileSize, owner.owner.params.fileIndex);
        }
    }
}
