package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.util.Log;

/**
 * The slider's exposure-area step of another version (the area of the slider on screen, for its
 * impressions). This version's slider keeps no exposure area, so the step only logs.
 */
public final class ExposureAreaListener1 {

    private ExposureAreaListener1() {
    }

    public static void handleExposureArea(GXSliderImplNew slider) {
        Log.d("GXSliderImplNew", "exposure area of slider at index " + slider.index);
    }
}
