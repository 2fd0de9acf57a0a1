/*
 * Click handler that puts the picker back to following the device. It clears manualLocation so
 * fixes query addresses again, and re-registers locationListener with the shared LocationClient
 * after turning its GPS and network flags off.
 */
package com.dalveren.app.ui.maps;

import android.view.View;

import com.ixtefen.location.LocationService;

public final class ResetLocationClickListener implements View.OnClickListener {
    public final HmsMapLocationSelectView picker;

    @Override
    public final void onClick(View v) {
        picker.manualLocation = false;
        LocationService.LocationClient.getInstance().useGps = false;
        LocationService.LocationClient.getInstance().useNetwork = false;
        LocationService.LocationClient.getInstance().addListener(picker.locationListener);
    }

    public ResetLocationClickListener(HmsMapLocationSelectView picker) {
        this.picker = picker;
    }
}
