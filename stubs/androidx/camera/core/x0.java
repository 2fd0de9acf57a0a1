// Stand-in for CameraX core's shrunk ImageCapture (core.x0; CameraX is served by no registry here),
// with its in-memory capture callback (x0.m), told of a failed capture through onError, and its saved
// capture callback (x0.n) with the saved outcome (x0.p).
package androidx.camera.core;

public class x0 {

    public abstract static class m {
        public void onError(a1 exception) {
        }
    }

    /** Told that a capture was saved to its file ({@link p}) or ended with an error. */
    public interface n {
        void onImageSaved(p results);

        void onError(a1 exception);
    }

    /** The outcome of a capture saved to a file. */
    public static class p {
    }
}
