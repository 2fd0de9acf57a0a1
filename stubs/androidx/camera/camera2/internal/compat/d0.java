// Stand-in for CameraX camera2's shrunk CameraDeviceCompat base implementation
// (camera2.internal.compat.d0; CameraX is served by no registry here): the camera device and, below
// API 28, the handler its callbacks run on (a_2). Capture sessions are not made here (no camera
// runs), so a session request fails with f.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class d0 {
    /** The handler the device's callbacks are posted on. */
    public static final class a_2 {
        public final Handler a;

        public a_2(@NonNull Handler handler) {
            this.a = handler;
        }
    }

    public final CameraDevice a;
    @Nullable
    public final Object b;

    public d0(@NonNull CameraDevice cameraDevice, @Nullable Object implParams) {
        this.a = cameraDevice;
        this.b = implParams;
    }

    /** Makes a capture session (the app's w.a_2 step). */
    public void a(@NonNull androidx.camera.camera2.internal.compat.params.g config) throws f {
        throw new f(f.CAMERA_UNAVAILABLE, "no capture session opens in this build");
    }
}
