/*
 * Opens a link string with a display label for a Context; all three arguments are marked non-null.
 */
package com.ixbevo.merge_common.services;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ExternalLinkOpener {
    void openLink(@NotNull Context context, @NotNull String link, @NotNull String label);
}
