// Stand-in for CameraX core's shrunk ImageReaderProxy (core.impl.a1; CameraX is served by no registry
// here) and its image-available listener (a1.a), which the app's posted task (camera.core.g0 kind 1)
// tells of a reader with a new image.
package androidx.camera.core.impl;

public interface a1 {
    interface a {
        void a(a1 imageReader);
    }
}
