// Stand-in for CameraX view's shrunk frame-update listener (view.j; CameraX is served by no
// registry here): a() is told once the preview's surface request is done with.
package androidx.camera.view;

public interface j {
    void a();
}
