// Stand-in for CameraX core's ImageProxy (CameraX is served by no registry here): a camera frame handed to an
// analyzer. No camera runs here, so no frame is made; no member is called.
package androidx.camera.core;

public interface ImageProxy {
}
