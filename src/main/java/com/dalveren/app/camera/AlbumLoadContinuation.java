/*
 * Runs on the UI thread after the background album lookup finishes and shows its result. A faulted
 * task is only logged. Otherwise the returned file Uri is loaded as a square, center-cropped
 * bitmap into the widget's target, and the Uri is logged.
 */
package com.dalveren.app.camera;

import android.content.Context;
import android.net.Uri;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.core.imageloader.ScaleType;

public final class AlbumLoadContinuation implements bolts.Continuation {
    public final Context context;
    public final AlbumWidget widget;

    @Override
    public final Object then(bolts.Task task) {
        Context context = this.context;
        AlbumWidget albumWidget = this.widget;
        int i = AlbumWidget.DEFAULT_ALBUM_TYPE;
        // A null task counts as not faulted, so the load still runs, with a null source.
        if (task == null ? false : task.isFaulted()) {
            AppLogger.logException(task.getError());
        } else {
            ImageLoaderManager imageLoaderManager = ImageLoaderManager.INSTANCE;
            ImageRequestBuilder request = ImageLoaderManager.getLoader().with(context).asBitmap();
            request.setSource(task != null ? (Uri) task.getResult() : null);
            request.placeholder(R.drawable.image_default_search);
            // Width and height both take the one shared size, so the bitmap is requested square;
            // for example, a size of 200 asks for 200x200 before center cropping.
            int size = SampleTimestamps.imageSize;
            request.overrideSize(size, size);
            request.setScaleType(ScaleType.CENTER_CROP);
            request.into(albumWidget.getTarget());
            StringBuilder sb = new StringBuilder();
            sb.append("image_search recent album ");
            sb.append(task != null ? (Uri) task.getResult() : null);
            AppLogger.info(sb.toString());
        }
        return null;
    }

    public AlbumLoadContinuation(Context context, AlbumWidget albumWidget) {
        this.context = context;
        this.widget = albumWidget;
    }
}
