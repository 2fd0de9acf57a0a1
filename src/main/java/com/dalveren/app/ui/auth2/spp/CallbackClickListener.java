/*
 * Dialog button handler that closes the dialog, tells the auth dialog helper it was dismissed,
 * then clears the shared popup flag.
 */
package com.dalveren.app.ui.auth2.spp;

import android.app.Activity;
import android.content.DialogInterface;

public final class CallbackClickListener implements DialogInterface.OnClickListener {

    public final SppLoginErrorHandler.SppAuthDialogHelper callback;

    /**
     * Shared with whoever opened the popup; a click resets its active flag to false.
     */
    public final PopupState state;

    public CallbackClickListener(SppLoginErrorHandler.SppAuthDialogHelper callback, final Activity activity, PopupState state) {
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onDismiss();
        state.active = false;
    }
}
