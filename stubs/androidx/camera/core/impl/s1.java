// Stand-in for CameraX core's session config, under the short name the app's runnables use (CameraX is
// served by no registry here): a use case's config, handed to the camera's attach state as a whole.
package androidx.camera.core.impl;

public class s1 {
    /** Told when the session that this config sets up fails. */
    public interface c {
        void onError();
    }
}
