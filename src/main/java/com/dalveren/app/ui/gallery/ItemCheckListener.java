/*
 * Checkbox handler for the pager's gallery items. It keeps the browser's selectedCount in step
 * with each check and treats the browser's mode as an upper limit unless isSingle. Within the
 * limit it refreshes the count view and records the state in the item's GalleryData.
 */
package com.dalveren.app.ui.gallery;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.app.manager.ToastManager;

public final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final boolean isSingle;

    public final CheckBox checkBox;

    public final TextView countView;

    public final GalleryData data;

    public final GalleryBrowser.GalleryPagerAdapter owner;

    public ItemCheckListener(
        final GalleryBrowser.GalleryPagerAdapter owner, final boolean isSingle,
        final CheckBox checkBox, final TextView countView, final GalleryData data
    ) {
        this.owner = owner;
        this.isSingle = isSingle;
        this.checkBox = checkBox;
        this.countView = countView;
        this.data = data;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.browser.selectedCount++;
        } else {
            owner.browser.selectedCount--;
        }
        // Example: with mode 9 and a count of 9, a new check makes 10, which exceeds 9. The toast
        // shows, and the box is unchecked with this listener detached so no second decrement
        // fires. The manual decrement then restores 9, and data and the count view stay as they
        // were.
        if (owner.browser.selectedCount > owner.browser.mode && !isSingle) {
            ToastManager.show(R.string.sp_gallery_max_reached);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(this);
            owner.browser.selectedCount--;
            return;
        }
        owner.showCounter(countView);
        this.data.enabled = isChecked;
    }
}
