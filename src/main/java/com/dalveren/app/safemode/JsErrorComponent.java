package com.dalveren.app.safemode;

import android.app.Activity;

/**
 * The user component's JS error handling: its popupHandler shows the JS error popup that
 * SafeModeHelper.handleActivityError opens when "enable_new_js_error_popup" is on.
 */
public final class JsErrorComponent {
    public final PopupHandler popupHandler = new PopupHandler();

    /** Shows the error dialog on the given activity (skipped for a finishing one). */
    public static final class PopupHandler {
        public final void show(Activity activity) {
            SafeModeHelper.showErrorDialog(activity);
        }
    }
}
