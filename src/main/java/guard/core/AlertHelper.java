/*
 * Shows a dialog that cannot be cancelled, using the given title and message and one OK button
 * that only dismisses it; an Activity is needed as context.
 */
package guard.core;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertHelper {
    public static void showAlert(Activity activity, String errorText, String debugInfo) {
        new AlertDialog.Builder(activity)
                .setTitle(errorText)
                .setMessage(debugInfo)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .show();
    }
}
