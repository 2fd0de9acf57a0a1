/*
 * Handles a choice from an image dialog: choosing the first item posts an "ON_IMAGE_ACTION_ONE"
 * event carrying the image view on the network bus.
 */
package com.dalveren.app.util;

import android.widget.ImageView;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.materialdialogs.MaterialDialog;

public final class ImageActionListener implements DialogHelper.ItemSelectListener {
    public final ImageView imageView;

    public ImageActionListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override // com.dalveren.app.ui.dialog.DialogHelper.ItemSelectListener
    public final void onItemSelected(MaterialDialog dialog, int i) {
        if (i == 0) {
            EventBus.post("ON_IMAGE_ACTION_ONE", new BusEvent(this.imageView), EventBus.BusType.NETWORK_BUS);
        }
        // Dismissal runs for every index, so any other item only closes the dialog.
        dialog.dismiss();
    }
}
