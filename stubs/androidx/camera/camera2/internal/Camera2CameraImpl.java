// Stand-in for CameraX camera2's Camera2CameraImpl (CameraX is served by no registry here): a
// camera's use-case attach state, its debug log, and the capture session config rebuilt from the
// use cases that are attached and active (no camera device opens here to take it).
package androidx.camera.camera2.internal;

import android.util.Log;

import androidx.camera.core.impl.UseCaseAttachState;

import java.util.Collections;
import java.util.Set;

public class Camera2CameraImpl {
    private final String cameraId;
    public final UseCaseAttachState mUseCaseAttachState;
    /** The use cases the capture session is configured for. */
    public Set<String> sessionUseCaseIds = Collections.emptySet();

    public Camera2CameraImpl(String cameraId) {
        this.cameraId = cameraId;
        this.mUseCaseAttachState = new UseCaseAttachState(cameraId);
    }

    public void debugLog(String message) {
        Log.d("Camera2CameraImpl", "{Camera@" + cameraId + "} " + message);
    }

    public void updateCaptureSessionConfig() {
        sessionUseCaseIds = mUseCaseAttachState.getActiveAndAttachedUseCaseIds();
    }
}
