// Stand-in for CameraX camera2's shrunk Camera2CameraControlImpl (camera2.internal.v; CameraX is
// served by no registry here), with the members the app's posted tasks use: x, the set of capture
// callbacks (a) with the executor each runs on (b); c_4, the control's executor; b_2, the session
// callback holding the capture-result listeners (c) still waiting, d(listener) adding one; m, the
// interop control; j, the torch control; h, the focus-metering control; r(), a
// session-config update (no camera session here: it only counts); q(requests), sending capture
// requests (no camera session here: each request's callbacks are told it was cancelled). No camera runs here, so nothing makes one.
package androidx.camera.camera2.internal;

import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.Nullable;

import androidx.camera.core.impl.f0;
import androidx.camera.core.impl.g;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class v {
    /** The capture callbacks and the executor each is told on. */
    public static final class a {
        public final Set<g> a = ConcurrentHashMap.newKeySet();
        public final Map<g, Executor> b = new ConcurrentHashMap<>();
    }

    /** Told of each capture result; true once it has what it waited for. */
    public interface c {
        boolean a(@Nullable TotalCaptureResult result);
    }

    /** The session's capture-result listeners still waiting. */
    public static final class b_2 {
        public final HashSet<c> a = new HashSet<>();
    }

    /**
     * The interop control (Camera2CameraControl): h is its capture-result listener, which waits for
     * the result of a pending options update; none is ever pending here, so it keeps waiting.
     */
    public static final class Interop {
        public final c h = result -> false;
    }

    public final a x = new a();
    /** The session callback whose capture-result listeners wait for results. */
    public final b_2 sessionCallback = new b_2();
    /** The camera2 interop control that applies the app's capture request options. */
    public final androidx.camera.camera2.interop.d m = new androidx.camera.camera2.interop.d();
    /** The torch control the capture pipeline's torch step goes through. */
    public final TorchControl j = new TorchControl();
    /** The focus-metering control that triggers the AE precapture. */
    public final FocusMeteringControl h = new FocusMeteringControl(this);
    public final Executor c_4;
    private long sessionUpdateId;

    public v(Executor executor) {
        this.c_4 = executor;
    }

    /** addCaptureResultListener: the listener waits on the session callback for capture results. */
    public void d(c listener) {
        synchronized (sessionCallback.a) {
            sessionCallback.a.add(listener);
        }
    }

    /** Sends capture requests; no camera session runs here, so each one is cancelled. */
    public void q(List<f0> requests) {
        for (f0 request : requests) {
            for (g callback : request.callbacks) {
                callback.a();
            }
        }
    }

    /** Updates the session config and gives the update's id. */
    public synchronized long r() {
        return ++sessionUpdateId;
    }
}
