// Stand-in for CameraX core's shrunk CameraInfoInternal (core.impl.x; CameraX is served by no
// registry here): a camera's info, to which session capture callbacks are added (a) and from which
// they are removed (b). No camera runs here, so nothing makes one.
package androidx.camera.core.impl;

import java.util.concurrent.Executor;

public interface x {
    /** Tells callback of each capture of the camera's session, on executor. */
    void a(Executor executor, g callback);

    /** Stops telling callback. */
    void b(g callback);
}
