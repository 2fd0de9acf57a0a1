// Stand-in for a shrunk CameraX camera2 helper (camera2.internal.u; CameraX is served by no
// registry here): its step d, which the app's code calls only on a value that must be present.
package androidx.camera.camera2.internal;

import java.util.Objects;

public final class u {

    private u() {
    }

    /** The value must be present. */
    public static void d(Object value) {
        Objects.requireNonNull(value);
    }
}
