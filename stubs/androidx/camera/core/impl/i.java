// Stand-in for CameraX core's shrunk CameraCaptureFailure (core.impl.i; CameraX is served by no
// registry here): why a capture failed (its reason code).
package androidx.camera.core.impl;

public class i {
    public final int a;

    public i(int reason) {
        this.a = reason;
    }
}
