// Stand-in for CameraX camera2's shrunk SynchronizedCaptureSessionImpl (z2; CameraX is served by no
// registry here): a capture session (v2) whose step w is handed a configured session. Nothing in the
// tree shows what the step does, and no camera session runs here: it only logs.
package androidx.camera.camera2.internal;

import android.util.Log;

public class z2 extends v2 {
    public z2(r2.a f) {
        super(f);
    }

    public static void w(z2 session, v2 configured) {
        Log.d("SyncCaptureSessionImpl", "session configured: " + configured);
    }
}
