/*
 * On click, cancels the sheet's dialog if one is open; unlike dismiss, Dialog.cancel also fires
 * any registered OnCancelListener.
 */
package com.dalveren.biometricauth.fingerprintmanager.bottomsheet;

import android.app.Dialog;
import android.view.View;

public final class CancelButtonClickListener implements View.OnClickListener {
    public final BiometricBottomSheet bottomSheet;

    @Override
    public final void onClick(View view) {
        // Null once a handler has cleared it, so a repeat click does nothing.
        Dialog dialog = this.bottomSheet.bottomSheet;
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public CancelButtonClickListener(BiometricBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }
}
