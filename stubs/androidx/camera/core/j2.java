// Stand-in for CameraX core's shrunk SurfaceRequest (core.j2; CameraX is served by no registry here),
// with the members the app's runnables use: b, the requested size; e, the future of the requested
// surface, which a cancelled request cancels; f, its completer (b fails it); g, the surface's
// transformation info; h, the listener told of it.
package androidx.camera.core;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class j2 {
    /** The surface's transformation info (crop rectangle and rotation). */
    public static class g {
        public final android.graphics.Rect cropRect;
        public final int rotationDegrees;

        public g(android.graphics.Rect cropRect, int rotationDegrees) {
            this.cropRect = cropRect;
            this.rotationDegrees = rotationDegrees;
        }
    }

    /** Told when the surface's transformation info changes. */
    public interface h {
        void a(g info);
    }

    /** The completer of the surface's future: b(cause) fails it (no surface will be given). */
    public final class a {
        public boolean b(Throwable cause) {
            return ((CompletableFuture<Object>) e).completeExceptionally(cause);
        }
    }

    public final android.util.Size b;
    public final Future<Object> e = new CompletableFuture<>();
    public final a f = new a();

    public j2(android.util.Size resolution) {
        this.b = resolution;
    }
}
