// Stand-in for a CameraX core class under its shrunk name (core.d2; CameraX is served by no registry
// here) whose d() the app's posted tasks run (camera.core.g0 kind 0, camera2 w0 and i3). Nothing in
// the app makes one and no caller shows what the step does: d() only logs.
package androidx.camera.core;

import android.util.Log;

public class d2 {
    public void d() {
        Log.d("CameraX", "d2.d: no camera runs in this build");
    }
}
