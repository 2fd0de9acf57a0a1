// Stand-in for CameraX core's shrunk posted task d2 (CameraX is served by no registry here): the app
// posts d of one. No camera runs here, so the task does nothing.
package androidx.camera.core;

public class d2 {
    public void d() {
    }
}
