package com.renreren.common.widget.input;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers of the login screens.
 */
public final class InputHelper {

    private InputHelper() {
    }

    /**
     * Screens that type through their own key pad keep the system keyboard hidden when their
     * window gets focus.
     */
    public static void attach(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Hides the system keyboard from the focused view of the activity, or from its window when
     * nothing has focus.
     */
    public static void hideInput(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Same as hideInput for the activity that the context (a dialog's context, say) wraps. A
     * context without an activity is left alone.
     */
    public static void hideKeyboard(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                hideInput((Activity) context);
                return;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
    }
}
