// Stand-in for CameraX core's shrunk ImageCapture callback wrapper (core.x0$e; CameraX is served by no
// registry here): wraps the app's capture callback val$e and hands each error on to it.
package androidx.camera.core;

public class x0$e extends x0.m {
    public final x0.m val$e;

    public x0$e(x0.m callback) {
        this.val$e = callback;
    }

    @Override
    public void onError(a1 exception) {
        val$e.onError(exception);
    }
}
