// Stand-in for CameraX camera2's CameraManagerCompat (CameraX is served by no registry here), as far as
// its availability-callback wrapper goes: the app's callback, told on an executor of a camera's
// availability.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraManager;

public final class CameraManagerCompat {

    public static final class AvailabilityCallbackExecutorWrapper {
        public final CameraManager.AvailabilityCallback mWrappedCallback;

        public AvailabilityCallbackExecutorWrapper(CameraManager.AvailabilityCallback callback) {
            this.mWrappedCallback = callback;
        }
    }
}
