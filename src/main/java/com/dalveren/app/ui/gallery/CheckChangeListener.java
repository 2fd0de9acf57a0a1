/*
 * Checkbox handler for a gallery row that records the new state in the row's GalleryData and lets
 * the adapter's SelectionChecker veto it; a vetoed check is undone without re-entering this
 * handler.
 */
package com.dalveren.app.ui.gallery;

import android.widget.CompoundButton;

import com.dalveren.app.data.viewmodel.GalleryItemInfo;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final GalleryData data;

    public final GalleryItemInfo info;

    public final GalleryAdapter.GalleryViewHolder holder;

    public final GalleryAdapter owner;

    public CheckChangeListener(
        final GalleryAdapter owner, final GalleryData data, final GalleryItemInfo info,
        final GalleryAdapter.GalleryViewHolder holder
    ) {
        this.owner = owner;
        this.data = data;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checker is read at event time; with no checker the change is not recorded in data at
        // all.
        GalleryAdapter.SelectionChecker checker = owner.checker;
        if (checker != null) {
            data.enabled = isChecked;
            boolean isValid = checker.canSelect(info, isChecked);
            if (!isValid) {
                data.enabled = false;
                // Detach first so setChecked(false) does not call back into this method, then
                // reattach. For example, a check the checker rejects leaves the box unchecked and
                // data.enabled false.
                holder.row.setCheckedChangeListener(null);
                holder.row.checkBox.setChecked(false);
                holder.row.setCheckedChangeListener(this);
            }
        }
    }
}
