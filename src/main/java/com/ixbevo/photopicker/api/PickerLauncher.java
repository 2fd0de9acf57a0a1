/*
 * Starts a picker from an Activity using the given request code.
 */
package com.ixbevo.photopicker.api;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface PickerLauncher {
    void launch(int requestCode, @NotNull Activity activity);
}
