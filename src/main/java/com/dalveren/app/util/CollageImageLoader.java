/*
 * Loads up to four images for one ImageView and gathers them as bitmaps for a collage. loadImages
 * resets the shared state (image count, loaded counter, bitmap list, target list), tags the view
 * with a key built from the URLs, and starts one bitmap request per URL. Each CollageBitmapTarget
 * counts its result and, when the last one arrives, posts a task through ThreadManager. A single
 * URL skips the requests and posts a task with the view directly. Only targets in the current list
 * are counted, so results from an earlier call are dropped.
 */
package com.dalveren.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.facebook.R;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.core.imageloader.ScaleType;
import com.dalveren.core.imageloader.target.GenericTarget;

import com.ixtefen.android.appkit.thread.ThreadManager;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class CollageImageLoader {
    public final Context context;
    public int imageCount;
    public ArrayList<Bitmap> bitmaps;
    public List<String> imageUrls;
    /**
     * Raised only by targets from the current load and compared with imageCount to detect
     * completion.
     */
    public int loadedCount;
    public WeakReference<ImageView> imageViewRef;
    public ArrayList<CollageBitmapTarget> targets;


    public final class CollageBitmapTarget extends GenericTarget {
        /** The loader this target loads for. */
        public final CollageImageLoader getLoader() {
            return CollageImageLoader.this;
        }

        @Override
        public final void onResourceReady(Object obj) {
            Bitmap bitmap = (Bitmap) obj;
            ImageView imageView = imageViewRef.get();
            // Both checks drop late results: a cleared reference means the view is gone, and a
            // target missing from the list belongs to an earlier loadImages call that replaced the
            // list.
            if (imageView != null && targets.contains(this)) {
                loadedCount++;
                bitmaps.add(bitmap);
                // Example: with three URLs the third accepted bitmap makes loadedCount 3, equal to
                // imageCount, so the task is posted once, carrying that last bitmap.
                if (loadedCount == imageCount) {
                    ThreadManager.getInstance().post(new androidx.camera.camera2.internal.g(5, this, bitmap));
                }
            }
        }
    }

    public CollageImageLoader(Context context) {
        this.context = context;
        targets = new ArrayList<>();
    }

    public final void loadImages(List<String> list, ImageView imageView) {
        // A null or empty list only sets an empty tag and returns, leaving the state from any
        // previous call in place.
        if (list == null || list.isEmpty()) {
            imageView.setTag("");
            return;
        }
        // At most four images are used.
        if (list.size() > 4) {
            // Example: six URLs keep the first four in list order, giving imageCount 4.
            list = list.subList(0, 4);
        }
        imageUrls = list;
        imageCount = list.size();
        loadedCount = 0;
        bitmaps = new ArrayList<>();
        targets = new ArrayList<>();
        imageView.setTag(getUrlKey());
        WeakReference<ImageView> reference = new WeakReference<>(imageView);
        imageViewRef = reference;
        // Two to four URLs each get a bitmap request, center-cropped to a fixed square size, whose
        // results flow into the targets; exactly one URL takes the else branch.
        if (imageCount != 1) {
            for (String str : imageUrls) {
                CollageBitmapTarget target = new CollageBitmapTarget();
                targets.add(target);
                ImageRequestBuilder builder = ImageLoaderManager.getLoader().with(context).asBitmap();
                builder.setSource(ImageUrlUtil2.toThumbnailUrl(str));
                builder.overrideSize(SampleTimestamps.constantO, SampleTimestamps.constantO);
                builder.setScaleType(ScaleType.CENTER_CROP);
                builder.into(target);
            }
        } else {
            ImageView imageView2 = reference.get();
            if (imageView2 != null) {
                ThreadManager.getInstance().post(new androidx.camera.core.v1(6, this, imageView2));
            }
        }
        // Stores this call's target list on the view under the image id, separate from the plain
        // tag that holds the URL key.
        imageView.setTag(R.id.image, targets);
    }

    /**
     * Joins the URLs with no separator, so "x1" and "y2" give "x1y2"; it must run after imageUrls
     * is set.
     */
    public final String getUrlKey() {
        StringBuilder sb = new StringBuilder();
        for (String str : imageUrls) {
            sb.append(str);
        }
        return sb.toString();
    }
}
