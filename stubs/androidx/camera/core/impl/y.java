// Stand-in for CameraX core's shrunk CameraInternal (core.impl.y; CameraX is served by no registry
// here), with its camera states (a_2) that the preview's stream-state observer follows.
package androidx.camera.core.impl;

public interface y {
    /** A camera's state, as its live state observable reports it. */
    enum a_2 {
        PENDING_OPEN,
        OPENING,
        OPEN,
        CLOSING,
        CLOSED,
        RELEASING,
        RELEASED
    }
}
