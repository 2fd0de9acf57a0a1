/*
 * Defers one onCaptureSequenceCompleted call so it can run on an executor. The constructor
 * captures the session, sequence id and frame number, and run passes them unchanged to the
 * callback held in the wrapper's field a.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureSequenceCompletedRunnable implements Runnable {
    public final g.b_2 a;
    public final CameraCaptureSession b;
    public final int c;
    public final long d;

    @Override
    public void run() {
        this.a.a.onCaptureSequenceCompleted(this.b, this.c, this.d);
    }

    public CaptureSequenceCompletedRunnable(g.b_2 callbackWrapper, CameraCaptureSession session, int sequenceId, long frameNumber) {
        this.a = callbackWrapper;
        this.b = session;
        this.c = sequenceId;
        this.d = frameNumber;
    }
}
