// Stand-in for CameraX camera2's shrunk CameraCaptureSessionCompat (g; CameraX is served by no
// registry here): c wraps a platform CameraCaptureSession.StateCallback (a) whose calls are posted
// to an executor; b_2 wraps a platform CameraCaptureSession.CaptureCallback (a) the same way.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;

public final class g {
    public static final class b_2 {
        public final CameraCaptureSession.CaptureCallback a;

        public b_2(CameraCaptureSession.CaptureCallback a) {
            this.a = a;
        }
    }

    public static final class c {
        public final CameraCaptureSession.StateCallback a;

        public c(CameraCaptureSession.StateCallback a) {
            this.a = a;
        }
    }
}
