/*
 * Entry point for image loading: with binds a Context and returns the ImageRequestManager that
 * starts requests.
 */
package com.dalveren.livechat.impl.imageshopee;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ImageManagerFactory {
    @NotNull
    public ImageRequestManager with(@NotNull Context context);
}
