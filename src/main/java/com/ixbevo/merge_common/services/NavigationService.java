package com.ixbevo.merge_common.services;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

/**
 * A service, looked up through ServiceRouter, that opens the home screen from the given activity.
 */
public interface NavigationService {
    void startHome(@NotNull Activity activity);
}
