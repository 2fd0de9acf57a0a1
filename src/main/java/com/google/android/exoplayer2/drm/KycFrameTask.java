package com.google.android.exoplayer2.drm;

import android.graphics.Bitmap;

import com.dalveren.iv.utils.IvLogger;
import com.dalveren.livenesscheckaurora.video.KycVideoManager;

/**
 * The app's shared task class that the shrinker placed in this package: the second argument picks
 * the task. Task 1 adds a liveness frame to a KYC session's video: it records the frame's colour
 * status (the first argument) and hands the bitmap to the session's encoder.
 */
public final class KycFrameTask implements Runnable {
    private final int value;
    private final int id;
    private final Object first;
    private final Object second;

    public KycFrameTask(int value, int id, Object first, Object second) {
        this.value = value;
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (id) {
            case 1: {
                KycVideoManager manager = (KycVideoManager) first;
                manager.recordStatus(value);
                try {
                    manager.getEncoder().addFrame((Bitmap) second);
                } catch (Exception ex) {
                    IvLogger.logAsync("EncoderFileManage", "addFrame error: " + ex.getMessage());
                }
                break;
            }
            default:
                throw new IllegalArgumentException("unknown task " + id);
        }
    }
}
