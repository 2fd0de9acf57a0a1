// Stand-in for the camera library's preview view (androidx.camera.view.PreviewView, not served
// here): a plain FrameLayout with the preview's stream states and its surface provider (a, kept as k),
// which the camera hands each surface request; no preview is drawn here, so a request is told that
// no surface will be given.
package androidx.camera.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.camera.core.j2;

public class PreviewView extends FrameLayout {

    /** Whether the camera's frames are shown: IDLE before the first frame, STREAMING after. */
    public enum StreamState {
        IDLE,
        STREAMING
    }

    /** The view's surface provider: a(request) answers a surface request for this view (this$0). */
    public static class a {
        public final PreviewView this$0;

        public a(PreviewView view) {
            this.this$0 = view;
        }

        public void a(j2 request) {
            request.f.b(new IllegalStateException("No preview surface is drawn here"));
        }
    }

    /** The surface provider the camera is handed. */
    public final a k = new a(this);

    public PreviewView(Context context) {
        super(context);
    }
}
