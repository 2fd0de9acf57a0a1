package androidx.activity;

import android.util.Log;
import android.view.ViewTreeObserver;

import com.dalveren.app.application.shopeetask.StartupTracker;

/**
 * The app's switch runnable that the shrinker placed in this package (no part of AndroidX): kind
 * picks the work done on target. Kind 6 takes the launch tracker's draw listener off its view once
 * it has seen the first draw (a listener cannot be removed from inside onDraw, so it is posted).
 * Kinds 3 (captcha dialog input, 100 ms after the dialog shows) and 14 (the player's delayed play)
 * are posted by other parts, whose code shows no work yet: they only log.
 */
public final class b_2 implements Runnable {
    private final Object target;
    private final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                StartupTracker.DrawListener listener = (StartupTracker.DrawListener) target;
                ViewTreeObserver observer = listener.getView().getViewTreeObserver();
                // A dead observer throws on removal.
                if (observer.isAlive()) {
                    observer.removeOnDrawListener(listener);
                }
                break;
            }
            default:
                Log.i("activity.b_2", "kind " + kind + " has no work for " + target);
                break;
        }
    }
}
