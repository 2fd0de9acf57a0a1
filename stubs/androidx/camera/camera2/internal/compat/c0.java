// Stand-in for CameraX camera2's shrunk CameraDeviceCompat implementation for API 28 and up
// (camera2.internal.compat.c0; CameraX is served by no registry here): as d0, with no handler.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;

public class c0 extends b0 {
    public c0(@NonNull CameraDevice cameraDevice) {
        super(cameraDevice, null);
    }
}
