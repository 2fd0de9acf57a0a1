// Stand-in for the camera library's shrunk next-frame step (androidx.camera.view.b_2, the
// library's internals): after the first capture result, waits for the preview's next frame. The
// stand-in preview has no drawing implementation, so the wait ends at once.
package androidx.camera.view;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class b_2 implements AsyncFunction<Void, Void> {
    public final f a;

    public b_2(f observer) {
        this.a = observer;
    }

    @Override
    public ListenableFuture<Void> apply(Void input) {
        return Futures.immediateFuture(null);
    }
}
