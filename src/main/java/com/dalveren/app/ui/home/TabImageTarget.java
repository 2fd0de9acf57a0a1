package com.dalveren.app.ui.home;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.core.imageloader.target.GenericTarget;
import com.dalveren.sz.picuploadsdk.Logger2;

/**
 * Loads the middle tab image, sizes it from the drawable and reports failures under tabKey.
 */
public final class TabImageTarget extends GenericTarget {

    public final ImageView imageView;
    public final String tabKey;

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        FlowReporter.reportFlowError("image_failed", tabKey);
    }

    @Override
    public final void onResourceReady(Object o) {
        Drawable resource = (Drawable) o;
        int drawWidth = resource.getIntrinsicWidth();
        int drawHeight = resource.getIntrinsicHeight();

        float displayDensity = imageView.getResources().getDisplayMetrics().density;

        // Show at a third of the density-scaled size, capped at 84 x 70 dp
        drawWidth = (int)(drawWidth / 3d * displayDensity);
        drawHeight = (int)(drawHeight / 3d * displayDensity);
        // Width and height are capped separately, so the aspect ratio can change. A 300x240
        // drawable at density 3 gives 300x240, then a cap of 252x210.
        drawWidth = (int) Math.min(drawWidth, displayDensity * 84.0f);
        drawHeight = (int) Math.min(drawHeight, displayDensity * 70.0f);

        ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
        layoutParams2.width = drawWidth;
        layoutParams2.height = drawHeight;

        imageView.setLayoutParams(layoutParams2);

        // Falls back to a plain setImageDrawable when the helper returns false.
        if (!Logger2.isSameDrawable(resource, imageView)) {
            imageView.setImageDrawable(resource);
        }
        if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;
            // In Glide, a loop count of 0 uses the GIF's own loop count.
            gifDrawable.setLoopCount(0);
            gifDrawable.start();
        }

    }

    public TabImageTarget(ImageView imageView, String tabKey) {
        super();
        this.imageView = imageView;
        this.tabKey = tabKey;
    }
}
