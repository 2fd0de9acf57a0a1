// Stand-in for CameraX camera2's shrunk burst capture callback (camera2.internal.j1; CameraX is served
// by no registry here): the one platform CaptureCallback that a burst of requests is captured with
// (compat.r and compat.s hand it to the session).
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCaptureSession;

public class j1 extends CameraCaptureSession.CaptureCallback {
}
