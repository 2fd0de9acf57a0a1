// Stand-in for CameraX camera2's shrunk CameraDeviceCompat implementation for API 24
// (camera2.internal.compat.b0; CameraX is served by no registry here): as d0.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class b0 extends a0 {
    public b0(@NonNull CameraDevice cameraDevice, @Nullable Object implParams) {
        super(cameraDevice, implParams);
    }
}
