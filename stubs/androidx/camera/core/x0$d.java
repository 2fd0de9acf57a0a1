// Stand-in for CameraX core's shrunk ImageCapture saver callback (core.x0$d; CameraX is served by no
// registry here): the image saver's callback of a capture to a file, holding the app's saved capture
// callback val$a.
package androidx.camera.core;

public class x0$d {
    public final x0.n val$a;

    public x0$d(x0.n callback) {
        this.val$a = callback;
    }
}
