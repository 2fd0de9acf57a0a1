// Stand-in for CameraX camera2's shrunk SynchronizedCaptureSessionBaseImpl (v2; CameraX is served by
// no registry here): a session that holds the state callback f its posted tasks report to.
package androidx.camera.camera2.internal;

public class v2 extends r2 {
    public r2.a f;

    public v2(r2.a f) {
        this.f = f;
    }
}
