/*
 * On a long press, shows a list dialog of the given items and forwards the chosen item through
 * ItemClickAdapter to the given listener.
 */
package com.dalveren.app.util;

import android.content.Context;
import android.view.View;

import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.app.ui.dialog.ItemClickAdapter;
import com.dalveren.materialdialogs.MaterialDialog;

public final class LongClickDialogListener implements View.OnLongClickListener {
    public final Context context;
    /**
     * Stored as the interface type, although the constructor accepts only ImageActionListener.
     */
    public final DialogHelper.ItemSelectListener listener;
    public final CharSequence[] items;

    public LongClickDialogListener(final Context context,
                                   final CharSequence[] items, final ImageActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final boolean onLongClick(final View view) {
        // Without a context no dialog is built and the press is ignored.
        if (this.context != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this.context);
            builder.items(this.items);
            builder.itemsCallback(new ItemClickAdapter(this.listener));
            builder.show();
        }
        // Returns false, so the long click is reported as not consumed even when the dialog is
        // shown.
        return false;
    }
}
