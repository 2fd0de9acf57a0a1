// Stand-in for CameraX core's shrunk Config (core.impl.j0; CameraX is served by no registry here): only
// its option type a_2, whose b() is the option's id, by which the app's comparator (impl.k1 kind 0)
// orders options.
package androidx.camera.core.impl;

public interface j0 {
    abstract class a_2 {
        /** The option's id. */
        public abstract String b();
    }
}
