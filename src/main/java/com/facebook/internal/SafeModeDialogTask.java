package com.facebook.internal;

import android.app.Activity;
import android.util.Log;

import com.beeasy.toppay.R;
import com.dalveren.app.safemode.ErrorDialogCallback;
import com.dalveren.app.ui.dialog.DialogHelper;

/**
 * The app's switch runnable that the shrinker placed in this package: the second argument picks
 * the task, the first is its target. Kind 4 is posted by SafeModeHelper.showErrorDialog: it shows
 * the error dialog on the activity, whose buttons restart the app.
 */
public final class SafeModeDialogTask implements Runnable {
    private final Object target;
    private final int kind;

    public SafeModeDialogTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                Activity activity = (Activity) target;
                if (activity.isFinishing()) {
                    return;
                }
                // guess: the message; the dialog's Restart button matches ErrorDialogCallback.
                DialogHelper.showDialog(activity, activity.getString(R.string.net_emsg_system_errors),
                        new ErrorDialogCallback(activity));
                return;
            }
            default:
                Log.i("internal.i", "kind " + kind + " ran");
        }
    }
}
