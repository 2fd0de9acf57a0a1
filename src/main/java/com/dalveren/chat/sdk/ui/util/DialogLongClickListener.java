/*
 * Shows the given dialog on a long press. Returning false marks the long click as not consumed, so
 * the view's other long-click handling can still run.
 */
package com.dalveren.chat.sdk.ui.util;

import android.view.View;

import com.dalveren.materialdialogs.MaterialDialog;

public final class DialogLongClickListener implements View.OnLongClickListener {
    public final MaterialDialog dialog;

    @Override
    public final boolean onLongClick(View view) {
        dialog.show();
        return false;
    }

    public DialogLongClickListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

}
