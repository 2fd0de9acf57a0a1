// Stand-in for CameraX camera2's shrunk camera control (v; CameraX is served by no registry here): its
// capture callback set x holds the callbacks (a) and their executors (b) that the app's posted tasks
// add and remove.
package androidx.camera.camera2.internal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class v {
    public final a x = new a();

    /** The capture callbacks and the executor each one runs on. */
    public static class a {
        public final Set<Object> a = new HashSet<>();
        public final Map<Object, Object> b = new HashMap<>();
    }
}
