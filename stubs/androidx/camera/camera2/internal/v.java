// Stand-in for CameraX camera2's shrunk Camera2CameraControlImpl (v; CameraX is served by no registry
// here): the camera control's executor (c_4), its session capture callbacks (x: the callbacks and
// the executor each runs on), the session config update count (r) and the capture result
// listeners (b_2, each a c told of a result until it answers true).
package androidx.camera.camera2.internal;

import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.core.impl.g;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class v {
    public final Executor c_4;
    public final a x = new a();
    private long sessionUpdateId;

    public v(Executor executor) {
        this.c_4 = executor;
    }

    /** Updates the session config: a new update id, which the session reports back when applied. */
    public long r() {
        sessionUpdateId++;
        return sessionUpdateId;
    }

    /** The session's capture callbacks and the executor each is called on. */
    public static final class a {
        public final Set<g> a = new HashSet<>();
        public final Map<g, Executor> b = new HashMap<>();
    }

    /** The capture result listeners; a listener that answers true is done and removed. */
    public static final class b_2 {
        public final HashSet<c> a = new HashSet<>();
    }

    /** Told of each capture result; answers true once it needs no more. */
    public interface c {
        boolean a(TotalCaptureResult result);
    }
}
