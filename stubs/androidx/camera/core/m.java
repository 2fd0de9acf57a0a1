// Stand-in for CameraX core's shrunk CameraControl.OperationCanceledException (core.m; CameraX is
// served by no registry here): a camera operation ended before it finished (the camera is not active).
package androidx.camera.core;

public class m extends Exception {
    public m(String message) {
        super(message);
    }
}
