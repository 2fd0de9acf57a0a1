// Stand-in for a CameraX core image reader under its shrunk name (core.o1; CameraX is served by no
// registry here), handed to an image-available listener by the app's posted task (camera.core.g0
// kind 1). No camera runs here, so it never has an image.
package androidx.camera.core;

import androidx.camera.core.impl.a1;

public class o1 implements a1 {
}
