// Stand-in for CameraX camera2's shrunk CameraDeviceCompat implementation for API 23
// (camera2.internal.compat.a0; CameraX is served by no registry here): as d0.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class a0 extends d0 {
    public a0(@NonNull CameraDevice cameraDevice, @Nullable Object implParams) {
        super(cameraDevice, implParams);
    }
}
