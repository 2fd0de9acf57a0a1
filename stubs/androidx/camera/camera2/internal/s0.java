// Stand-in for CameraX camera2's shrunk camera implementation (s0; CameraX is served by no registry
// here): its state holder c keeps the step h that the app's posted task runs. No camera runs here, so
// the step does nothing.
package androidx.camera.camera2.internal;

public class s0 {
    /** A state holder whose step h a posted task runs. */
    public static class c {
        public final b h = new b();
    }

    /** A step of the camera's state machine; c runs it. */
    public static class b {
        public void c() {
        }
    }
}
