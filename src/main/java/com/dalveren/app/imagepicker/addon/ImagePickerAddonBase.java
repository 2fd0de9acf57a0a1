/*
 * Constructs the V2 image picker addon and gives it a new provider instance on every construction.
 */
package com.dalveren.app.imagepicker.addon;

import com.dalveren.addon.imagepicker.ImagePickerAddonV2;

public final class ImagePickerAddonBase extends ImagePickerAddonV2 {
    public ImagePickerAddonBase() {
        super(new ShopeeImagePickerProvider());
    }
}
