/*
 * Runs DRE image load tasks and builds image view targets for them. Loading is never moved off the
 * caller: isLoadImageInSubThread returns false, and loadImageOnSureThread runs the task at once,
 * passing false. generateViewTarget returns an ImageViewTarget that forwards the load lifecycle to
 * a given BaseTarget and hands the finished resource to an optional callback instead of setting it
 * on the view.
 */
package com.dalveren.app.dre;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalveren.app.util.MainThreadUtils;
import com.dalveren.core.imageloader.target.BaseTarget;
import com.dalveren.core.imageloader.target.ImageViewTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * DREImageAsyncLoadController class.
 * </p>
 *
 */
public final class DREImageAsyncLoadController {

    @NotNull
    public static final String TAG = "DREImageAsyncLoadManage";
    @NotNull
    public static final DREImageAsyncLoadController INSTANCE = new DREImageAsyncLoadController();

    private DREImageAsyncLoadController() {
    }

    /**
     * Implementations receive whether to load on a sub-thread; the calls in this class always pass
     * false.
     */
    public interface ImageLoadTask {

        void load(boolean isLoadImageInSubThread);
    }

    public static final boolean isLoadImageInSubThread() {
        return false;
    }

    // 保证UI线程加载任务
    public static final void loadImageOnSureThread(@NotNull ImageLoadTask task) {
        // Runs synchronously on the calling thread before returning.
        task.load(false);
    }

    @NotNull
    public static final ImageViewTarget<Drawable> generateViewTarget(
            @NotNull ImageView imageView,
            @NotNull BaseTarget<Drawable> baseTarget
    ) {
        // Overload with no resource callback, so the returned target's setResource does nothing.
        return DREImageAsyncLoadController.generateViewTarget(imageView, baseTarget, null);
    }
@NotNull
    public static final ImageViewTarget<Drawable> generateViewTarget(
            @NotNull ImageView imageView, @NotNull BaseTarget<Drawable> baseTarget,
            Function1<? super Drawable, Unit> onSetResource) {
        return new ImageViewTarget<Drawable>(imageView) {
            @Override
            public boolean ignoreParentOperation() {
                // Parent handling is skipped when running off the main thread, or when the
                // superclass already skips it.
                if (!MainThreadUtils.isMainThread() || super.ignoreParentOperation()) {
                    return true;
                }
                return false;
            }

            @Override
            public void setResource(Drawable resource) {
                // The drawable is not set on the ImageView here. It only reaches onSetResource,
                // and it is dropped when that callback is null.
                if (onSetResource != null) {
                    onSetResource.invoke(resource);
                }
            }

            @Override
            public void onResourceReady(@NotNull Drawable drawable) {
                // The lifecycle events are delegated unchanged to baseTarget, which owns what
                // happens on ready, cleared, failed and started.
                baseTarget.onResourceReady(drawable);
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
                baseTarget.onLoadCleared(drawable);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                baseTarget.onLoadFailed(drawable);
            }

            @Override
            public void onLoadStarted(Drawable drawable) {
                baseTarget.onLoadStarted(drawable);
            }

        };
    }

}
