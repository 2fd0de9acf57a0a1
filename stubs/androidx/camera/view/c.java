// Stand-in for the camera library's shrunk capture-result wait (androidx.camera.view.c, the
// library's internals): completes once the camera's session reports its first completed capture,
// then stops listening; the callback is kept in the list so a failed chain can remove it.
package androidx.camera.view;

import androidx.camera.core.impl.g;
import androidx.camera.core.impl.p;
import androidx.camera.core.impl.utils.executor.a_2;
import androidx.camera.core.impl.x;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.List;

public class c implements CallbackToFutureAdapter.Resolver<Void> {
    public final x a;
    public final f b;
    public final List<g> c;

    public c(x cameraInfo, f observer, List<g> callbacks) {
        this.a = cameraInfo;
        this.b = observer;
        this.c = callbacks;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Void> completer) {
        g callback = new g() {
            @Override
            public void b(p result) {
                completer.set(null);
                a.b(this);
            }
        };
        c.add(callback);
        a.a(a_2.a(), callback);
        return "waitForCaptureResult";
    }
}
