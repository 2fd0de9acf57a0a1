// Stand-in for the camera library's shrunk preview stream state observer (androidx.camera.view.f,
// the library's internals): keeps the preview's current stream state; a is the camera's info, e the
// future of the start chain in flight (STREAMING once the first frame comes), f whether that chain
// has started.
package androidx.camera.view;

import androidx.camera.core.impl.x;

import com.google.common.util.concurrent.ListenableFuture;

public class f {

    /** The preview's stream state, IDLE until the camera reports frames. */
    public volatile PreviewView.StreamState state = PreviewView.StreamState.IDLE;

    /** The camera whose frames are watched. */
    public final x a;

    /** The start chain's future, while one is in flight. */
    public ListenableFuture<?> e;

    /** Whether the start chain has been built for the current open. */
    public boolean f;

    public f() {
        this(null);
    }

    public f(x cameraInfo) {
        this.a = cameraInfo;
    }

    /** Moves the preview to [streamState]. */
    public void a(PreviewView.StreamState streamState) {
        state = streamState;
    }
}
