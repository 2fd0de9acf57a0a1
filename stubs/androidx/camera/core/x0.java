// Stand-in for CameraX core's shrunk ImageCapture (core.x0; CameraX is served by no registry here),
// with its in-memory capture callback (x0.m), told of a failed capture through onError.
package androidx.camera.core;

public class x0 {

    public abstract static class m {
        public void onError(a1 exception) {
        }
    }
}
