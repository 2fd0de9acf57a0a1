// Stand-in for the camera library's shrunk start-chain outcome (androidx.camera.view.d, the
// library's internals): the chain's future is dropped from the observer either way; on failure the
// capture callbacks still added to the camera are removed.
package androidx.camera.view;

import androidx.camera.core.impl.g;
import androidx.camera.core.impl.x;

import com.google.common.util.concurrent.FutureCallback;

import java.util.List;

public class d implements FutureCallback<Object> {
    public final x a;
    public final f b;
    public final List<g> c;

    public d(x cameraInfo, f observer, List<g> callbacks) {
        this.a = cameraInfo;
        this.b = observer;
        this.c = callbacks;
    }

    @Override
    public void onSuccess(Object result) {
        b.e = null;
    }

    @Override
    public void onFailure(Throwable t) {
        b.e = null;
        if (!c.isEmpty()) {
            for (g callback : c) {
                a.b(callback);
            }
            c.clear();
        }
    }
}
