// Stand-in for CameraX core's shrunk ImageProxy as the app's runnables use it (core.e1; CameraX is
// served by no registry here): a camera image's size.
package androidx.camera.core;

public interface e1 {
    int getWidth();

    int getHeight();
}
