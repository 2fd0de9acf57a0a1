// Stand-in for CameraX core's shrunk ImageCaptureException (core.a1; CameraX is served by no registry
// here): a failed capture, with its error code (4: the use case is bound to no camera), message and cause.
package androidx.camera.core;

public class a1 extends Exception {
    public a1(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
    }
}
