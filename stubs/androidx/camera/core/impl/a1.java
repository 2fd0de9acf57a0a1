// Stand-in for CameraX core's shrunk ImageReaderProxy (core.impl.a1; CameraX is served by no registry
// here) and its image-available listener (a1.a), which the app's posted task (camera.core.g0 kind 1)
// tells of a reader with a new image; a_2 is the same listener under the shrunk build's second name,
// which the app's runnables camera.core.v1 kind 0 and camera2.internal.compat.x kind 1 call.
package androidx.camera.core.impl;

public interface a1 {
    interface a {
        void a(a1 imageReader);
    }

    interface a_2 extends a {
    }
}
