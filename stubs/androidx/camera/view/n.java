// Stand-in for CameraX view's shrunk SurfaceViewImplementation (view.n; CameraX is served by no
// registry here), with the members the app's runnables use: e, the surface view shown; f, its surface
// request callback (a, the requested size; b, the surface request held; c, the surface's current
// size; d, whether the surface was given to the request; a(), give it when the sizes agree).
// No camera runs here, so nothing makes one.
package androidx.camera.view;

import android.util.Size;
import android.view.SurfaceView;

import androidx.camera.core.j2;

public class n {
    public final SurfaceView e;
    public final b f = new b();

    public n(SurfaceView surfaceView) {
        this.e = surfaceView;
    }

    /** The surface request callback (SurfaceRequestCallback). */
    public final class b {
        public Size a;
        public j2 b;
        public Size c;
        public boolean d;

        /**
         * Gives the surface to the held request once the surface has the requested size (the
         * stand-in's request takes no surface: only d records it); false while it cannot.
         */
        public boolean a() {
            if (!d && b != null && a != null && a.equals(c)) {
                d = true;
                return true;
            }
            return false;
        }
    }
}
