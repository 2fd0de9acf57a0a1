/*
 * Dialog button handler that starts an activity for the intent action held in native string 390.
 */
package guard.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public class LaunchIntentListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public LaunchIntentListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent launchIntent = new Intent(NativeBridge.vmr(390));
        // CLEAR_TOP with NEW_TASK lets the start work from outside the caller's task and removes
        // activities above an existing instance of the target.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(launchIntent);
    }
}
