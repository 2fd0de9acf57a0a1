// Stand-in for the camera library's shrunk preview stream state observer (androidx.camera.view.f,
// the library's internals): keeps the preview's current stream state.
package androidx.camera.view;

public class f {

    /** The preview's stream state, IDLE until the camera reports frames. */
    public volatile PreviewView.StreamState state = PreviewView.StreamState.IDLE;

    /** Moves the preview to [streamState]. */
    public void a(PreviewView.StreamState streamState) {
        state = streamState;
    }
}
