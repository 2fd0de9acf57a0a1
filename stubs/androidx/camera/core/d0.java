// Stand-in for CameraX core's shrunk CaptureProcessorPipeline (core.d0; CameraX is served by no
// registry here), with the members the app's runnables use: the lock h, the closed flag i, the
// busy flag j, the close completer k, the image info g of the next image and the processor b that
// each image bundle goes to. No camera runs here, so nothing makes one.
package androidx.camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class d0 {
    /** Takes each bundle of captured images (the pipeline's post-capture processor). */
    public interface a {
        void d(f2 bundle);
    }

    public final Object h = new Object();
    public boolean i;
    public boolean j;
    public Object k;
    public ImageInfo g;
    public final a b;

    public d0(a processor) {
        this.b = processor;
    }

    /** After an image: once closed and idle, the close completer is told the pipeline is done. */
    @SuppressWarnings("unchecked")
    public void e() {
        Object completer;
        synchronized (h) {
            if (!i || j || k == null) {
                return;
            }
            completer = k;
            k = null;
        }
        ((CallbackToFutureAdapter.Completer<Object>) completer).set(null);
    }
}
