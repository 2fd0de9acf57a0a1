// Stand-in for CameraX camera2's focus-metering control (camera2.internal; CameraX is served by no
// registry here), as the camera control v holds it (h) for the capture pipeline's AE precapture step:
// a, the camera control it sends requests through; d, whether a camera session is active; e, the
// capture template. No camera runs here, so it is never active.
package androidx.camera.camera2.internal;

public class FocusMeteringControl {
    public final v a;
    public volatile boolean d;
    /** TEMPLATE_PREVIEW in the camera2 API. */
    public int e = 1;

    public FocusMeteringControl(v control) {
        this.a = control;
    }
}
