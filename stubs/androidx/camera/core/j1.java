// Stand-in for CameraX core's shrunk ImageSaver (core.j1; CameraX is served by no registry here): saves a
// captured image to its file; f is the callback told of the outcome (an x0$d for a capture to a file).
package androidx.camera.core;

public class j1 {
    public final Object f;

    /** Why saving failed. */
    public enum c {
        FILE_IO_FAILED,
        ENCODE_FAILED,
        CROP_FAILED,
        UNKNOWN
    }

    public j1(Object callback) {
        this.f = callback;
    }
}
