// Stand-in for CameraX core's shrunk CameraCaptureCallback (core.impl.g; CameraX is served by no
// registry here): told of a capture's end. Each step does nothing unless a callback overrides it.
package androidx.camera.core.impl;

public class g {
    /** The capture was cancelled. */
    public void a() {
    }

    /** The capture completed with result. */
    public void b(p result) {
    }

    /** The capture failed. */
    public void c(i failure) {
    }
}
