// The app's own grouped runnable that its shrinker placed in CameraX's package (it is no part of
// CameraX): what it does is fixed by the kind its poster gives.
package androidx.camera.camera2.internal;

import android.util.Log;

/**
 * 3: SppLandingCallback.onComplete posts it to the UI thread to switch the SPP login activity
 *    back to its original login view; the activity has no such view switch in the tree.
 * 11: posted to the IO thread at the end of LogUploader's constructor.
 * guess: nothing shows either kind's work, so each is only logged.
 */
public final class KindLogRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public KindLogRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // guess: no kind's work is shown in the tree; only logged.
        Log.i("m", "kind " + kind + " posted for " + (target == null ? "null" : target.getClass().getSimpleName()));
    }
}
