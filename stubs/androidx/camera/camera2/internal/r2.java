// Stand-in for CameraX camera2's shrunk SynchronizedCaptureSession (r2; CameraX is served by no
// registry here): the capture session that its state callback (r2.a) is told about.
package androidx.camera.camera2.internal;

public class r2 {
    private final a stateCallback = new a();

    /** The state callback this session reports to. */
    public a b() {
        return stateCallback;
    }

    /** The session's state callback; q tells it that a session has finished. */
    public static class a {
        public void q(r2 session) {
        }

        /** Tells the callback that the session is closed. */
        public void m(r2 session) {
        }
    }
}
