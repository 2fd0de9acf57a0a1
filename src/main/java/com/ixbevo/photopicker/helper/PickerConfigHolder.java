/*
 * Holds the picker's media-type config, which starts as the default type and can be reassigned
 * freely.
 */
package com.ixbevo.photopicker.helper;

import org.jetbrains.annotations.NotNull;

public final class PickerConfigHolder {

    @NotNull
    public MediaTypes.PickerMediaType config = MediaTypes.DefaultType.INSTANCE;
}
