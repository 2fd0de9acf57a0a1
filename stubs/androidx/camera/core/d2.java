// Stand-in for a shrunk CameraX core class (core.d2; CameraX is served by no registry here): a
// camera task whose step d the app's runnables post. No camera device opens here, so the step has
// nothing to do.
package androidx.camera.core;

public class d2 {

    public void d() {
    }
}
