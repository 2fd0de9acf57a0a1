/*
 * Defers one onCaptureStarted call so it can be handed to an executor. The constructor stores the
 * session, request, timestamp and frame number, and run passes them in that order to the callback
 * held in the wrapper's field a.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public final class CaptureStartedRunnable implements Runnable {
    public final g.b_2 a;
    public final CameraCaptureSession b;
    public final CaptureRequest c;
    public final long d;
    public final long e;

    @Override
    public void run() {
        this.a.a.onCaptureStarted(this.b, this.c, this.d, this.e);
    }

    public CaptureStartedRunnable(g.b_2 callbackWrapper, CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
        this.a = callbackWrapper;
        this.b = session;
        this.c = request;
        this.d = timestamp;
        this.e = frameNumber;
    }
}
