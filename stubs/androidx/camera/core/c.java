// Stand-in for a shrunk CameraX core class (core.c; CameraX is served by no registry here): the
// camera use case that the app's runnables hand to its state listeners (impl.a1.a_2). It holds
// nothing: no camera device opens here.
package androidx.camera.core;

public class c {
}
