package com.dalveren.app.ui.actionbox2.view;

import com.dalveren.app.ui.dialog.DialogHelper;

/**
 * The read-all confirmation's answer: confirming reads everything in the view's action box;
 * cancelling leaves it as it is.
 */
public final class DialogCallback implements DialogHelper.DialogCallback {
    public final ActionBoxBaseView view;

    public DialogCallback(ActionBoxBaseView view) {
        this.view = view;
    }

    @Override
    public final void onPositive() {
        view.readAll();
    }

    @Override
    public final void onNegative() {
    }
}
