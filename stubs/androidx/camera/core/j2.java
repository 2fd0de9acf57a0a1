// Stand-in for CameraX core's shrunk SurfaceRequest (core.j2; CameraX is served by no registry
// here): a request for a preview surface, with the future of the surface handed to it (e), which
// is cancelled once nothing will provide one; g is the surface's transformation info and h a
// listener told of it. No camera device opens here, so no surface is ever requested.
package androidx.camera.core;

import java.util.concurrent.CompletableFuture;

public class j2 {
    public final CompletableFuture<Object> e = new CompletableFuture<>();

    /** The surface's transformation info. */
    public static class g {
    }

    /** Told of the surface's transformation info. */
    public interface h {
    }
}
