/*
 * Click handler that closes the picker through closeWindow, which finishes the hosting activity.
 */
package com.dalveren.app.ui.maps;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final HmsMapLocationSelectView picker;
    @Override
    public final void onClick(View view) {
        picker.closeWindow();
    }

    public CloseClickListener(HmsMapLocationSelectView picker) {
        this.picker = picker;
    }
}
