/*
 * Loads images from a URL into this image view through the app's shared image loader, and shows a
 * transparent drawable when the URL is null or empty. The plain-URL setter always center-crops.
 * The source-object setter also chooses a target size, scale type, decode format and animation
 * from the source's fields before it starts the request. Every path ends with into(this), so the
 * loader delivers its result to this view.
 */
package com.dalveren.app.react.view.bigimage;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.beeasy.toppay.R;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.core.imageloader.DecodeFormat;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.core.imageloader.ScaleType;

public final class ReactBigImageView extends AppCompatImageView {
    public ReactBigImageView(Context context) {
        super(context);
    }

    /**
     * Starts a request with no URL and only a fallback drawable, so the loader shows the
     * transparent shape instead of an image.
     */
    public final void showTransparentPlaceholder() {
        ImageLoaderManager.getLoader().with(getContext())
                .fallback(R.drawable.sp_transparent)
                .into(this);
    }

    public void setSource(String url) {
        if (TextUtils.isEmpty(url)) {
            showTransparentPlaceholder();
        } else {
            ImageRequestBuilder requestBuilder2 = ImageLoaderManager.getLoader()
                    .with(getContext())
                    .load(url);
            requestBuilder2.setScaleType(com.dalveren.core.imageloader.ScaleType.CENTER_CROP);
            requestBuilder2.into(this);
        }
    }

    /**
     * source itself must not be null, because its uri is read without a check.
     */
    public void setSource(RNBigImageViewManager.BigImageSource source) {
        if (TextUtils.isEmpty(source.uri)) {
            showTransparentPlaceholder();
        } else {
            ImageRequestBuilder requestBuilder2 = ImageLoaderManager.getLoader()
                    .with(getContext())
                    .load(source.uri);

            // The explicit size is used only when both dimensions are positive. For example, width
            // 300 with height 0 falls through to the view's measured size.
            if (source.height > 0 && source.width > 0) {
                requestBuilder2.overrideSize(source.width, source.height);
                if ("centerInside".equals(source.scaleType)) {
                    requestBuilder2.setScaleType(com.dalveren.core.imageloader.ScaleType.CENTER_INSIDE);
                } else if ("centerCrop".equals(source.scaleType)) {
                    requestBuilder2.setScaleType(com.dalveren.core.imageloader.ScaleType.CENTER_CROP);
                }
            } else {
                // Fall back to the view's own size once it has been laid out
                int width = getWidth();
                int height = getHeight();
                // Before layout, getWidth and getHeight return 0, so neither a size nor a scale
                // type is set and the loader's defaults apply. The requested scale type is only
                // honored together with a size.
                if (width > 0 && height > 0) {
                    requestBuilder2.overrideSize(width, height);
                    if ("centerInside".equals(source.scaleType)) {
                        requestBuilder2.setScaleType(com.dalveren.core.imageloader.ScaleType.CENTER_INSIDE);
                    } else if ("centerCrop".equals(source.scaleType)) {
                        requestBuilder2.setScaleType(com.dalveren.core.imageloader.ScaleType.CENTER_CROP);
                    }
                }
            }

            // Both flags can only switch options on; false leaves the loader's default.
            if (source.preferRgb565) {
                requestBuilder2.decodeFormat(DecodeFormat.PREFER_RGB_565);
            }

            if (source.useAnimation) {
                requestBuilder2.useAnimation(true);
            }

            requestBuilder2.into(this);
        }
    }
}
