package com.dalveren.app.ui.maps;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

/**
 * The map picker's address rows: choosing a row makes that address the one that gets sent. The
 * choice is ignored until a location exists.
 */
public final class HmsAddressClickListener implements AdapterView.OnItemClickListener {
    public final HmsMapLocationSelectView view;

    public HmsAddressClickListener(HmsMapLocationSelectView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View row, int position, long id) {
        ((CheckedTextView) row).setChecked(true);
        if (view.locationInfo != null) {
            view.locationInfo.address = view.addressList.get(position);
        }
    }
}
