// Stand-in for CameraX core's shrunk AndroidImageReaderProxy (core.c; CameraX is served by no
// registry here): an image reader, handed to its image-available listener (impl.a1.a_2). No camera
// device opens here, so no image ever arrives.
package androidx.camera.core;

import androidx.camera.core.impl.a1;

public class c implements a1 {
}
