/*
 * Supplies the fixed list of main editor tools in display order: crop, brightness, contrast,
 * saturation, blur and rotation. Each entry is a ToolItem carrying its icon, label, filter type
 * and two flags, and none has a payload.
 */
package com.dalveren.app.ui.image.editor.adapter;

import com.beeasy.toppay.R;
import com.ixtefen.imageeditor.filter.FilterType;
import com.dalveren.app.ui.image.editor.ToolbarView;
import com.dalveren.app.ui.image.editor.item.data.ToolItem;

import java.util.ArrayList;

public final class FilterToolAdapter
        implements ToolbarView.ToolItemAdapter<ToolItem> {

    /**
     * Raw list whose positions follow the order of the add calls below, from 0 for crop to 5 for
     * rotation.
     */
    public ArrayList items;

    public FilterToolAdapter() {
        this.items = new ArrayList<>();
        FilterType tool;

        // The tool variable is reassigned before each item, so each item takes the filter type set
        // just above it.
        tool = FilterType.CROP;
        ToolItem crop = new ToolItem();
        crop.iconRes = R.drawable.ic_crop;
        crop.filterType = tool;
        crop.adjustable = false;
        crop.rotationTool = false;
        crop.payload = null;
        crop.label = "Crop";
        this.items.add(crop);
        tool = FilterType.BRIGHTNESS;
        ToolItem brightness = new ToolItem();
        brightness.iconRes = R.drawable.ic_brightness;
        brightness.filterType = tool;
        // Only brightness, contrast and saturation are marked adjustable; crop, blur and rotation
        // are not.
        brightness.adjustable = true;
        brightness.rotationTool = false;
        brightness.payload = null;
        brightness.label = "Brightness";
        this.items.add(brightness);
        tool = FilterType.CONTRAST;
        ToolItem contrast = new ToolItem();
        contrast.iconRes = R.drawable.ic_contrast;
        contrast.filterType = tool;
        contrast.adjustable = true;
        contrast.rotationTool = false;
        contrast.payload = null;
        contrast.label = "Contrast";
        this.items.add(contrast);
        tool = FilterType.SATURATION;
        ToolItem saturation = new ToolItem();
        saturation.iconRes = R.drawable.ic_saturation;
        saturation.filterType = tool;
        saturation.adjustable = true;
        saturation.rotationTool = false;
        saturation.payload = null;
        saturation.label = "Saturation";
        this.items.add(saturation);
        tool = FilterType.FOCUS_BLUR;
        ToolItem blur = new ToolItem();
        blur.iconRes = R.drawable.ic_blur;
        blur.filterType = tool;
        blur.adjustable = false;
        blur.rotationTool = false;
        blur.payload = null;
        blur.label = "Blur";
        this.items.add(blur);

        // The rotation entry has no filter type and is the only one with rotationTool set, so code
        // telling entries apart has to rely on that flag rather than on a filter type.
        ToolItem rotation = new ToolItem();
        rotation.iconRes = R.drawable.ic_rotate;
        rotation.filterType = null;
        rotation.adjustable = false;
        rotation.rotationTool = true;
        rotation.payload = null;
        rotation.label = "Rotation";
        items.add(rotation);
    }
}
