/*
 * When its BottomSheetDialog is shown, looks up the dialog's design_bottom_sheet view and uses
 * that view's BottomSheetBehavior to expand it and turn off hiding.
 */
package com.dalveren.app.ui.cookie;

import android.content.DialogInterface;
import android.view.View;

import com.beeasy.toppay.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        View findViewById = this.dialog.findViewById(R.id.design_bottom_sheet);
        // If the dialog has no view with that id, the listener changes nothing.
        if (findViewById != null) {
            // Expand the bottom sheet once the dialog is shown.
            BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With hideable set to false, the sheet cannot be dragged into the hidden state, so
            // the expanded sheet stays on screen until the dialog is dismissed.
            behavior.setHideable(false);
        }
    }

    public BottomSheetShowListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }
}
