// Stand-in for CameraX core's shrunk SettableImageProxy (core.e2; CameraX is served by no registry
// here): an image handed on with the size and image info that the pipeline sets.
package androidx.camera.core;

import android.util.Size;

public class e2 implements e1 {
    public final e1 image;
    public final Size size;
    public final ImageInfo info;

    public e2(e1 image, Size size, ImageInfo info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }
}
