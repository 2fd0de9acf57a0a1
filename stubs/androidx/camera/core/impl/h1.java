// Stand-in for CameraX core's shrunk MutableOptionsBundle (core.impl.h1; CameraX is served by no
// registry here): z() makes an empty bundle, C(option, value) puts a value under its option.
package androidx.camera.core.impl;

public class h1 extends l1 {
    public static h1 z() {
        return new h1();
    }

    public void C(j0.a_2 option, Object value) {
        options.put(option, value);
    }
}
