/*
 * On every focus change of the activity's window, gained or lost, clears the secure window flag on
 * the dialog windows of the activity's platform DialogFragments, so dialogs shown after creation
 * are covered. Fragments from other fragment managers are left untouched.
 */
package com.dalveren.app.application.lifecycle;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.Window;

public final class DialogSecureFlagClearer implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final Activity activity;

    public DialogSecureFlagClearer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // FragmentManager.getFragments exists only from API 26, so older devices skip the walk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (Fragment dialogFragment : this.activity.getFragmentManager().getFragments()) {
                if (dialogFragment instanceof DialogFragment) {
                    Dialog dialog = ((DialogFragment) dialogFragment).getDialog();
                    // A fragment whose dialog or window has not been created yet is skipped.
                    Window window = dialog != null ? dialog.getWindow() : null;
                    if (window != null) {
                        // 8192 is WindowManager.LayoutParams.FLAG_SECURE
                        window.clearFlags(8192);
                    }
                }
            }
        }
    }
}
