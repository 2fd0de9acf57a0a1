package com.ixbevo.photopicker.api;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

/**
 * The host's screenshot rule for the picker's screens: given the screen's flag, it lets the
 * activity be captured or marks its window secure.
 */
public interface ScreenShotPolicy {
    void screenShotAllowed(int flag, @NotNull Activity activity);
}
