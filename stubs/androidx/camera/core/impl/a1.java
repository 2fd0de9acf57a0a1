// Stand-in for a shrunk CameraX core class (core.impl.a1; CameraX is served by no registry here):
// only its listener (a_2) is named, which is told of a use case (a).
package androidx.camera.core.impl;

public final class a1 {

    private a1() {
    }

    /** Told of a use case. */
    public interface a_2 {
        void a(Object useCase);
    }
}
