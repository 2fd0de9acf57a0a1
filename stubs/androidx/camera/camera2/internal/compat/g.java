// Stand-in for CameraX camera2's shrunk CameraCaptureSessionCompat (g; CameraX is served by no
// registry here): a_2 is the session's compat face (r and s implement it: burst and repeating
// captures told on an executor); b_2 is a platform CameraCaptureSession.CaptureCallback that tells
// the wrapped callback (a) each event on the executor (b), through the app's runnables of this
// package; c wraps a platform CameraCaptureSession.StateCallback (a) whose calls are posted to an
// executor.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import androidx.camera.camera2.internal.j1;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class g {
    public interface a_2 {
        /** Captures the burst of requests, telling callback on executor; the sequence id. */
        int a(ArrayList list, Executor executor, j1 callback) throws CameraAccessException;

        /** Repeats request, telling callback on executor; the sequence id. */
        int b(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback)
                throws CameraAccessException;
    }

    public static final class b_2 extends CameraCaptureSession.CaptureCallback {
        public final CameraCaptureSession.CaptureCallback a;
        public final Executor b;

        public b_2(Executor executor, CameraCaptureSession.CaptureCallback callback) {
            this.b = executor;
            this.a = callback;
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            b.execute(new CaptureStartedRunnable(this, session, request, timestamp, frameNumber));
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            b.execute(new k(this, session, request, partialResult, 0));
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            b.execute(new l(this, session, request, result, 0));
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            b.execute(new n(this, session, request, failure, 0));
        }

        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
            b.execute(new CaptureSequenceCompletedRunnable(this, session, sequenceId, frameNumber));
        }

        @Override
        public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
            b.execute(new CaptureDispatchRunnable(this, session, sequenceId));
        }

        @Override
        public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target, long frameNumber) {
            b.execute(() -> a.onCaptureBufferLost(session, request, target, frameNumber));
        }
    }

    public static final class c {
        public final CameraCaptureSession.StateCallback a;

        public c(CameraCaptureSession.StateCallback a) {
            this.a = a;
        }
    }
}
