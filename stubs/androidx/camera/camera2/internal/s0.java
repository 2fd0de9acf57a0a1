// Stand-in for CameraX camera2's shrunk capture pipeline (camera2.internal.s0; CameraX is served by
// no registry here), with the steps the app's resolvers use: e, the result listener that holds the
// completer of its wait for a 3A result (a); f, the torch step, which turns the torch on through
// the camera control it holds (a); c, a capture pipeline whose task (h, a d) runs its post-capture
// steps (c()) once the capture is done (the app's runnable camera2.internal.w0 kind 0); a_2, the AE
// precapture step, with the camera control (a) whose focus-metering control triggers it and the
// step's state (b: b, whether the trigger was sent). No camera runs here, so nothing makes them.
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class s0 {
    /** Waits for a capture result; a completes the wait. */
    public static class e {
        public CallbackToFutureAdapter.Completer<Object> a;
    }

    /** A step of a capture pipeline: c() runs what it does after the capture. */
    public interface d {
        void c();
    }

    /** A capture pipeline: h is its task, whose post-capture step runs once the capture is done. */
    public static class c {
        public final d h;

        public c(d task) {
            this.h = task;
        }
    }

    /** The torch step of a capture: turns the torch on through the camera control a. */
    public static class f {
        public final v a;

        public f(v control) {
            this.a = control;
        }
    }

    /** The state of a capture's AE precapture step: b, whether its trigger was sent. */
    public static class AeState {
        public boolean b;
    }

    /** The AE precapture step: a, the camera control; b, the step's state. */
    public static class a_2 {
        public final v a;
        public final AeState b;

        public a_2(v control, AeState state) {
            this.a = control;
            this.b = state;
        }
    }
}
