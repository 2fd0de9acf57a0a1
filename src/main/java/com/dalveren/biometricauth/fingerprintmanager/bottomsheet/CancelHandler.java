/*
 * On dialog cancel, clears the sheet's view and dialog references, then invokes its onFallback
 * function.
 */
package com.dalveren.biometricauth.fingerprintmanager.bottomsheet;

import android.content.DialogInterface;

public final class CancelHandler implements DialogInterface.OnCancelListener {
    public final BiometricBottomSheet bottomSheet;

    @Override
    public final void onCancel(DialogInterface ignored) {
        // Cleared first, so onFallback and later clicks find no open dialog.
        this.bottomSheet.view = null;
        this.bottomSheet.bottomSheet = null;
        this.bottomSheet.onFallback.invoke();
    }

    public CancelHandler(BiometricBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }
}
