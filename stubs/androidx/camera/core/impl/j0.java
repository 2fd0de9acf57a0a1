// Stand-in for CameraX core's shrunk Config (core.impl.j0; CameraX is served by no registry here):
// only its option (a_2) is named, an option identified by its id (b), by which options are
// ordered.
package androidx.camera.core.impl;

public interface j0 {

    /** A config option: its id (b). */
    class a_2 {
        private final String id;

        public a_2(String id) {
            this.id = id;
        }

        public String b() {
            return id;
        }
    }
}
