package com.dalveren.app.imagepicker.addon;

import com.dalveren.addon.imagepicker.ImagePickerAddon;

/**
 * Gives ImagePickerAddon a new ShopeeImagePickerProvider for each instance.
 */
public final class ImagePickerAddonDefault extends ImagePickerAddon {
    public ImagePickerAddonDefault() {
        super(new ShopeeImagePickerProvider());
    }
}
