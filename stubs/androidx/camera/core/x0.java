// Stand-in for CameraX core's shrunk ImageCapture (core.x0; CameraX is served by no registry here),
// with its in-memory capture callback (x0.m), told of a failed capture through onError, and its
// capture request (x0.j), whose b(code, message, cause) fails the request to that callback; F takes
// a picture into a file (x0.o) for a saved-image callback (x0.n): no camera is bound here, so the
// callback is told on its executor that the capture failed (code 4); a saved picture's outcome is
// an x0.p.
package androidx.camera.core;

import java.io.File;
import java.util.concurrent.Executor;

public class x0 {

    /** Where a taken picture goes (OutputFileOptions). */
    public static class o {
        /** The file the picture is saved to (null when it goes elsewhere). */
        public final File a;

        public o(File file) {
            this.a = file;
        }
    }

    /** The outcome of a picture saved to a file (OutputFileResults). */
    public static class p {
    }

    /** Told when a picture is saved or fails (OnImageSavedCallback). */
    public interface n {
        void onImageSaved(p results);

        void onError(a1 exception);
    }

    public void F(o options, Executor executor, n callback) {
        executor.execute(() -> callback.onError(new a1(4, "Not bound to a valid Camera [" + this + "]", null)));
    }

    public abstract static class m {
        public void onError(a1 exception) {
        }
    }

    public static class j {
        public final m callback;

        public j(m callback) {
            this.callback = callback;
        }

        public void b(int imageCaptureError, String message, Throwable cause) {
            callback.onError(new a1(imageCaptureError, message, cause));
        }
    }
}
