// Stand-in for the camera library's shrunk preview transformation listener (androidx.camera.view.i,
// the library's internals): keeps the surface's latest transformation info (crop and rotation) and
// asks the preview to lay out again.
package androidx.camera.view;

import androidx.camera.core.j2;

public class i implements j2.h {
    public final PreviewView preview;
    public volatile j2.g info;

    public i(PreviewView preview) {
        this.preview = preview;
    }

    @Override
    public void a(j2.g transformationInfo) {
        info = transformationInfo;
        if (preview != null) {
            preview.post(preview::requestLayout);
        }
    }
}
