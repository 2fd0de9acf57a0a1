/*
 * Image view that catches any exception thrown while drawing and logs it with the image URL
 * instead of letting it propagate.
 */
package com.dalveren.sz.bizcommon.rn.fastimage;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalveren.sz.bizcommon.logger.BizLogger;

public final class FastImageView extends AppCompatImageView {
    public String urlText;
    public com.bumptech.glide.load.model.GlideUrl glideUrl;

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (@NonNull Throwable ex) {
            if (glideUrl != null) {
                // urlText is refreshed only when drawing fails. If glideUrl is null, the earlier
                // value, possibly null, is what gets logged.
                urlText = glideUrl.toStringUrl();
            }
            BizLogger.logException(ex, "FastImageView onDraw has failed. StringUrl:" + urlText);
        }
    }

    public FastImageView(@NonNull Context context) {
        super(context);
    }
}
