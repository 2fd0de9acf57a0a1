// Stand-in for the maker's ZBar code scanner module (com.dalveren.scanner.camera): the camera of a scanner view,
// over android.hardware.Camera.
package com.dalveren.scanner.camera;

import android.hardware.Camera;

public final class CameraController {
    /** The open camera; null while none is open. */
    public Camera camera;
    /** The preview runs. */
    public boolean previewing;

    /** Opens the back camera (null when the device has none or it is taken) and starts its preview. */
    public void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Turns the torch on (mode 2) or off (0). */
    public void setFlash(int mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode == 2 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        previewing = false;
    }
}
