package com.facebook.internal;

import com.dalveren.livenesscheckaurora.video.KycVideoManager;
import com.dalveren.sz.downloadmanager.viewpanel.DownloadManagerMonitor;

/**
 * The app's shared task class that the shrinker placed in this package: the second argument picks
 * the task, the first is its target. Task 8 deletes a KYC session's video once the result has gone
 * back without an upload (the upload path deletes it after zipping); task 15 tells a download
 * monitor's listener that the debug view closed.
 */
public final class h implements Runnable {
    private final Object target;
    private final int id;

    public h(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 8: {
                KycVideoManager manager = (KycVideoManager) target;
                manager.deleteFile(manager.videoFileName);
                break;
            }
            case 15: {
                DownloadManagerMonitor.MonitorListener listener =
                        ((DownloadManagerMonitor.MonitorCallbackHandler) target).listener;
                if (listener != null) {
                    listener.onRequestDebugViewClose();
                }
                break;
            }
            default:
                throw new IllegalArgumentException("unknown task " + id);
        }
    }
}
