// Stand-in for CameraX core's shrunk class p2 (CameraX is served by no registry here): B() is the
// task the app posts to it (l2 kind 0). Nothing in the tree shows what that task does, so it only logs.
package androidx.camera.core;

import android.util.Log;

public class p2 {
    public void B() {
        Log.d("CameraX", "p2.B posted task ran");
    }
}
