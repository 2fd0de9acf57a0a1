/*
 * Handles a tap on a row of the nearby-address list. It marks the tapped row checked and, when the
 * picker has a current point, copies that row's string from the picker's addressList into
 * locationInfo.address.
 */
package com.dalveren.app.ui.maps;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

public final class AddressItemClickListener implements AdapterView.OnItemClickListener {
    public final HmsMapLocationSelectView picker;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((CheckedTextView) view).setChecked(true);
        // Store nearby location address
        if (picker.locationInfo != null) {
            // The position indexes addressList directly, so the list must still hold the rows the
            // adapter last showed.
            picker.locationInfo.address = picker.addressList.get(position);
        }
    }

    public AddressItemClickListener(HmsMapLocationSelectView picker) {
        this.picker = picker;
    }
}
