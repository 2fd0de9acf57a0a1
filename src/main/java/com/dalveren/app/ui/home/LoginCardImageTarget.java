/*
 * Receives the login card's banner image from the image loader. On success it scales the
 * drawable's height to targetWidth, keeping its aspect ratio, and uses fallbackSize when the
 * drawable has no intrinsic size. It then posts a StatusBarTask to the main thread with that
 * height and the drawable. On failure it logs a warning and posts a different main-thread task.
 */
package com.dalveren.app.ui.home;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.renreren.common.thread.MainThreadPoster;
import com.facebook.shopee.react.runtime.e1;
import com.dalveren.addon.statusbar.bridge.react.StatusBarTask;
import com.dalveren.core.imageloader.target.GenericTarget;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class LoginCardImageTarget extends GenericTarget {
    public final HomeLoginCardDelegate delegate;
    public final int fallbackSize;
    public final int targetWidth;

    public LoginCardImageTarget(HomeLoginCardDelegate delegate, int fallbackSize, int targetWidth) {
        this.delegate = delegate;
        this.fallbackSize = fallbackSize;
        this.targetWidth = targetWidth;
    }

    @Override 
    public final void onResourceReady(@NonNull Object obj) {
        Drawable drawable = (Drawable) obj;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int approxHeight = fallbackSize;
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            // A 1000×500 image with targetWidth 720 gives 360; the max below keeps the result at
            // least 1.
            approxHeight = (int) ((float) intrinsicHeight * targetWidth / (float) intrinsicWidth);
        }
        int collapsedHeight = Math.max(approxHeight, 1);
        MainThreadPoster.getInstance().post(new StatusBarTask(collapsedHeight, 1, this, drawable));
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        Logger2.warn("LoginCard", "[applyLoginCardData] banner image load failed");
        MainThreadPoster.getInstance().post(new e1(this, 4));
    }
}
