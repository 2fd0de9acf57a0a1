// The app's own short-named runnable that its shrinker placed in CameraX's package (it is no part
// of CameraX).
package androidx.camera.core;

import android.util.Log;

/**
 * Posted to TaskExecutor by AppUserServiceImpl.pause() with the RegionDiffApi current at the call.
 * guess: nothing in the tree shows which of the api's calls it runs, so it is only logged.
 */
public final class PauseApiTask implements Runnable {
    public final Object api;

    public PauseApiTask(Object api) {
        this.api = api;
    }

    @Override
    public void run() {
        // guess: no work is shown for this task; only logged.
        Log.i("m2", "posted with " + api);
    }
}
