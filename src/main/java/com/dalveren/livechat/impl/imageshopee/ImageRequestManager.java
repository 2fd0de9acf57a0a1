/*
 * Starts image requests: load turns a source string into a Drawable request builder, and into
 * loads straight into an ImageView with the given options.
 */
package com.dalveren.livechat.impl.imageshopee;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

public interface ImageRequestManager {
    @NotNull
    public ImageRequestBuilder<Drawable> load(String source);

    public<TranscodeType> void into(@NotNull ImageView target, @NotNull ImageRequestOptions<TranscodeType> options);
}
