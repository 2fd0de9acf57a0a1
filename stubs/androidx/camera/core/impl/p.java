// Stand-in for CameraX core's shrunk CameraCaptureResult (core.impl.p; CameraX is served by no
// registry here): the result a capture callback (core.impl.g) is handed.
package androidx.camera.core.impl;

public interface p {
}
