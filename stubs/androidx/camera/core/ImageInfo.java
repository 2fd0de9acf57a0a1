// Stand-in for CameraX core's ImageInfo (CameraX is served by no registry here): an image's
// metadata; a() gives its tag bundle.
package androidx.camera.core;

import androidx.camera.core.impl.TagBundle;

public interface ImageInfo {
    TagBundle a();
}
