/*
 * On dialog dismiss, does the same as CancelHandler: clears the sheet's view and dialog, then
 * invokes onFallback.
 */
package com.dalveren.biometricauth.fingerprintmanager.bottomsheet;

import android.content.DialogInterface;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final BiometricBottomSheet bottomSheet;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Cleared before onFallback, so that code finds no dialog left on the sheet.
        this.bottomSheet.view = null;
        this.bottomSheet.bottomSheet = null;
        this.bottomSheet.onFallback.invoke();
    }

    public DismissHandler(BiometricBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }
}
