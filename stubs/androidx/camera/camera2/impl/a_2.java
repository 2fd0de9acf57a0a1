// Stand-in for CameraX camera2's shrunk Camera2ImplConfig (camera2.impl.a_2; CameraX is served by no
// registry here): a config of camera2 capture-request options; y(key) is the option that holds a
// CaptureRequest key's value.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.j0;
import androidx.camera.core.impl.l1;

public class a_2 extends l1 {
    public a_2(j0 config) {
        options.putAll(l1.y(config).options());
    }

    /** The option a capture-request key's value is kept under. */
    public static j0.a_2 y(CaptureRequest.Key<?> key) {
        return new j0.a_2("camera2.captureRequest.option." + key.getName());
    }
}
