// Stand-in for CameraX view's shrunk TextureViewImplementation (view.t; CameraX is served by no
// registry here), with the members the app's runnables use: h, the current surface request; g, the
// future of its surface's release; l, the listener told once the request is done; k, the completer
// parked until the next frame. No camera runs here, so nothing makes one.
package androidx.camera.view;

import androidx.camera.core.j2;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public class t {
    public j2 h;
    public Object g;
    public j l;
    public final AtomicReference<CallbackToFutureAdapter.Completer<Object>> k = new AtomicReference<>();
}
