// Stand-in for CameraX camera2's shrunk CameraAccessExceptionCompat (camera2.internal.compat.f;
// CameraX is served by no registry here): a camera could not be reached, with its reason code.
package androidx.camera.camera2.internal.compat;

public class f extends Exception {
    /** The camera is not available to this app. */
    public static final int CAMERA_UNAVAILABLE = 10001;

    public final int a;

    public f(int reason, String message) {
        super(message);
        this.a = reason;
    }
}
