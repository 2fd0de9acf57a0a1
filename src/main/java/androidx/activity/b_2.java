package androidx.activity;

import android.content.Context;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalveren.app.application.shopeetask.StartupTracker;

/**
 * The app's switch runnable that the shrinker placed in this package (no part of AndroidX): kind
 * picks the work done on target. Kind 6 takes the launch tracker's draw listener off its view once
 * it has seen the first draw (a listener cannot be removed from inside onDraw, so it is posted).
 * Kind 3 opens the soft keyboard on the captcha dialog's input, 100 ms after the dialog shows and
 * focuses it. Kind 14 is the player's delayed task after a play click: a stop that the business
 * marked meanwhile (pause, stop) is carried out then.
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
            case 3: {
                EditText input = ((com.renreren.login.v2.ui.widget.CaptchaDialog) target).inputEdit;
                InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            case 14: {
                com.dalveren.sz.mmsplayer.player.common.PlayerReporter reporter =
                        (com.dalveren.sz.mmsplayer.player.common.PlayerReporter) target;
                if (reporter.hasPendingStop) {
                    reporter.hasPendingStop = false;
                    reporter.onStopPlay();
                }
                break;
            }
            default:
                Log.i("activity.b_2", "kind " + kind + " has no work for " + target);
                break;
        }
    }
}
