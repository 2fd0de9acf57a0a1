/*
 * Applies locale settings to a Resources object and reports the current locale code.
 */
package com.ixbevo.merge_common.services;

import android.content.res.Resources;

import org.jetbrains.annotations.NotNull;

public interface ResourceLocalizer {
    void updateResources(@NotNull Resources resources);

    String getLocaleCode();
}
