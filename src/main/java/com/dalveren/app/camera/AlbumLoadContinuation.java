package com.dalveren.app.camera;

import android.content.Context;
import android.net.Uri;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.core.imageloader.RequestBuilder2;
import com.dalveren.core.imageloader.ScaleType;

/**
 * Runs after AlbumUriLoader and loads its Uri result into the widget through the widget's target.
 */
public final class AlbumLoadContinuation implements bolts.c {
    public final Context context;
    public final AlbumWidget widget;

    @Override
    public final Object then(bolts.j task) {
        Context context = this.context;
        AlbumWidget albumWidget = this.widget;
        int i = AlbumWidget.DEFAULT_ALBUM_TYPE;
        // A null task counts as not matching here, which leaves the request source null.
        if (task == null ? false : task.g()) {
            AppLogger.logException(task.e());
        } else {
            ImageLoaderManager imageLoaderManager = ImageLoaderManager.INSTANCE;
            RequestBuilder2 request = ImageLoaderManager.getLoader().with(context).asBitmap();
            request.setSource(task != null ? (Uri) task.f() : null);
            request.placeholder(R.drawable.image_default_search);
            // Square request: both sides use SampleTimestamps.imageSize, for example 200 gives
            // 200x200, center-cropped.
            int size = SampleTimestamps.imageSize;
            request.size(size, size);
            request.scaleType = ScaleType.CENTER_CROP;
            // Going through the target keeps the interceptSetBitmap check in AlbumWidget.
            request.into(albumWidget.getTarget());
            StringBuilder sb = new StringBuilder();
            sb.append("image_search recent album ");
            sb.append(task != null ? (Uri) task.f() : null);
            AppLogger.info(sb.toString());
        }
        return null;
    }

    public AlbumLoadContinuation(Context context, AlbumWidget albumWidget) {
        this.context = context;
        this.widget = albumWidget;
    }
}
