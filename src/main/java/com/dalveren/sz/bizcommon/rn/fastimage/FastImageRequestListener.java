/*
 * Receives image load results for one FastImageView and forwards them to JavaScript as view
 * events. On success it sends onFastImageLoad with the drawable's intrinsic size, followed by
 * onFastImageLoadEnd. On failure it first drops progress tracking for the cache key, then sends
 * onFastImageError and onFastImageLoadEnd. In debuggable builds a size check posted to the view
 * logs oversized images, and each callback catches and logs its own exceptions.
 */
package com.dalveren.sz.bizcommon.rn.fastimage;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.dalveren.core.imageloader.ResourceCallback;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.utils.imageloader.ProgressDispatcher;

public final class FastImageRequestListener implements ResourceCallback<Object> {

    @NonNull
    public final String cacheKey;
    @NonNull
    public final FastImageView view;

    public FastImageRequestListener(@NonNull FastImageView view, @NonNull String cacheKey) {
        this.cacheKey = cacheKey;
        this.view = view;
    }

    /**
     * Only logs, for diagnosis: bitmaps over 1 MiB, and drawables larger than the view's measured
     * size in either dimension.
     */
    public void checkDrawableSize(@NonNull Drawable resource) {
        int viewHeight = view.getMeasuredHeight();
        int viewWidth = view.getMeasuredWidth();
        int drawableWidth = resource.getIntrinsicWidth();
        int drawableHeight = resource.getIntrinsicHeight();
        int bitmapSize = 0;
        try {
            // A drawable that is not a BitmapDrawable throws here. The exception is logged and
            // bitmapSize stays 0, so the byte-size warning is skipped.
            bitmapSize = ((BitmapDrawable) resource).getBitmap().getByteCount();
        } catch (@NonNull Throwable ex) {
            BizLogger.logWithTag("native-fast-image-monitor", ex.getMessage());
        }

        // The limit is 1,048,576 bytes. A 512x512 ARGB_8888 bitmap at 4 bytes per pixel is exactly
        // that size and is not logged, but a 513x512 one is.
        if (bitmapSize > 1024 * 1024) {
            BizLogger.logWithTag("native-fast-image-monitor", "size too big glideUrl: " + view.glideUrl.toStringUrl() + " size " + bitmapSize);
        }
        // For example, a 200x100 drawable in a 150x150 view is logged, because its width exceeds
        // the view's width.
        if (drawableHeight > viewHeight || drawableWidth > viewWidth) {
            BizLogger.logWithTag("native-fast-image-monitor", "glideUrl: " + view.glideUrl.toStringUrl() + " drawableHeight " + drawableHeight + " drawableWidth " + drawableWidth + " viewHeight " + viewHeight + " viewWidth " + viewWidth);
        }
    }

    @Override
    public void onResourceReady(Object data) {
        Drawable resource = (Drawable) data;
        try {
            if (view.getContext() instanceof ThemedReactContext) {
                RCTEventEmitter rctEventEmitter = ((ThemedReactContext) view.getContext()).getJSModule(RCTEventEmitter.class);
                int viewId = view.getId();
                WritableMap event = new WritableNativeMap();
                event.putInt("width", resource.getIntrinsicWidth());
                event.putInt("height", resource.getIntrinsicHeight());
                rctEventEmitter.receiveEvent(viewId, "onFastImageLoad", event);
                rctEventEmitter.receiveEvent(viewId, "onFastImageLoadEnd", new WritableNativeMap());
            }
            if (BizLogger.isDebuggable()) {
                // Posting defers the check to the view's message queue, so it runs after this
                // callback returns.
                view.post(() -> checkDrawableSize(resource));
            }
        } catch (@NonNull Throwable ex) {
            BizLogger.logException(ex, "FastImageRequestListener onResourceReady");
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        try {
            // Tracking is removed first, so it is cleared even if sending the events afterwards
            // throws.
            ProgressDispatcher.INSTANCE.removeTracking(cacheKey);

            if (view.getContext() instanceof ThemedReactContext) {
                RCTEventEmitter rctEventEmitter = ((ThemedReactContext) view.getContext()).getJSModule(RCTEventEmitter.class);
                int viewId = view.getId();
                rctEventEmitter.receiveEvent(viewId, "onFastImageError", new WritableNativeMap());
                rctEventEmitter.receiveEvent(viewId, "onFastImageLoadEnd", new WritableNativeMap());
            }
        } catch (@NonNull Throwable ex) {
            BizLogger.logException(ex, "FastImageRequestListener onLoadFailed");
        }
    }
}
