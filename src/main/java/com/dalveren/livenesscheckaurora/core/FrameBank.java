package com.dalveren.livenesscheckaurora.core;

import android.graphics.Bitmap;

/**
 * Holds the latest camera frame handed to the liveness check and the time it was taken, so the
 * frame that produced a result can be read back. Written from the frame thread, read elsewhere.
 */
public class FrameBank {

    private Bitmap frame;
    private long frameTimeStamp;

    public FrameBank(Bitmap frame) {
        this.frame = frame;
    }

    public synchronized void setFrame(Bitmap frame) {
        this.frame = frame;
    }

    public synchronized Bitmap getFrame() {
        return frame;
    }

    public synchronized void setFrameTimeStamp(long frameTimeStamp) {
        this.frameTimeStamp = frameTimeStamp;
    }

    public synchronized long getFrameTimeStamp() {
        return frameTimeStamp;
    }
}
