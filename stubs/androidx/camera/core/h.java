// Stand-in for CameraX core's shrunk SurfaceRequest result (core.h; CameraX is served by no registry
// here): the result code a surface request ends with (3: a surface was already provided) and the
// surface it concerns, handed to the request's result listener.
package androidx.camera.core;

import android.view.Surface;

public final class h {
    public final int a;
    public final Surface b;

    public h(int resultCode, Surface surface) {
        this.a = resultCode;
        this.b = surface;
    }
}
