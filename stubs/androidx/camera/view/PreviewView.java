// Stand-in for the camera library's preview view (androidx.camera.view.PreviewView, not served
// here): a plain FrameLayout with the preview's stream states.
package androidx.camera.view;

import android.content.Context;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {

    /** Whether the camera's frames are shown: IDLE before the first frame, STREAMING after. */
    public enum StreamState {
        IDLE,
        STREAMING
    }

    public PreviewView(Context context) {
        super(context);
    }
}
