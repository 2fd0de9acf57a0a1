// Stand-in for CameraX camera2's shrunk SessionConfigurationCompat (camera2.internal.compat.params.g;
// CameraX is served by no registry here): the configuration a capture session is made from. No
// camera session opens here, and no caller reads its parts, so it holds none.
package androidx.camera.camera2.internal.compat.params;

public class g {
}
