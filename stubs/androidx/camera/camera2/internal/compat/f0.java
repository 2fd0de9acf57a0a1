// Stand-in for CameraX camera2's shrunk CameraManagerCompat (f0; CameraX is served by no registry
// here): a_2 wraps a platform CameraManager.AvailabilityCallback (b) whose calls are posted to an
// executor.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraManager;

public final class f0 {
    public static final class a_2 {
        public final CameraManager.AvailabilityCallback b;

        public a_2(CameraManager.AvailabilityCallback b) {
            this.b = b;
        }
    }
}
