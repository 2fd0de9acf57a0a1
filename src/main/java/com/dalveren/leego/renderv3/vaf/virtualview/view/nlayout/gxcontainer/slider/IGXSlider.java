package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig;

/**
 * A slider node (GXSliderNew, GXSliderNewV2): its slider config and the check that ends a user
 * drag past the first or last page of a finite slider.
 */
public interface IGXSlider {

    GXSliderConfig getContainerConfig();

    void stopInfinityScrollIfNeeded();
}
