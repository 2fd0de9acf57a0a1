// Stand-in for CameraX core's shrunk ImageReaderProxy (core.impl.a1; CameraX is served by no registry
// here), as far as its listener goes: told that a reader has an image available.
package androidx.camera.core.impl;

public interface a1 {

    interface a_2 {
        void a(Object reader);
    }
}
