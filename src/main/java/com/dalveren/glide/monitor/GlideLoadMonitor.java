/*
 * Glide request listener, shared through INSTANCE, that reports image loads to collectors. Both
 * callbacks return false, so Glide still delivers the result or error to the target. Failures, and
 * successes with a known source and model, are passed to GlideRequestCollector under the model's
 * string form; GIF decoder models are skipped there. Memory-cache hits also queue an
 * ImageRecordTask with the current time.
 */
package com.dalveren.glide.monitor;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalveren.glide.monitor.collector.GlideRequestCollector;
import com.dalveren.glide.monitor.collector.ImageCollector;
import com.dalveren.glide.monitor.collector.ImageRecordTask;
import com.dalveren.luban.threads.ThreadPoolUtils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class GlideLoadMonitor implements RequestListener<Object> {

    @NotNull
    public static final GlideLoadMonitor INSTANCE = new GlideLoadMonitor();


    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Object> target, boolean isFirstResource) {
        Objects.toString(model);
        Objects.toString(target);
        // A GIF decoder model is skipped; a null model is still reported, as the text "null" from
        // String.valueOf.
        if (model != null) {
            boolean isGif = model instanceof GifDecoder;
            if (isGif) {
                return false;
            }
        }
        // Collector errors are caught here so they do not escape the failure callback.
        try {
            GlideRequestCollector.INSTANCE.onImageReady(String.valueOf(model), target);
        } catch (Throwable error) {
            error.getMessage();
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        // Nothing is recorded when the source or the model is missing.
        if (dataSource != null && model != null) {
            if (!(model instanceof GifDecoder) ) {
                GlideRequestCollector.INSTANCE.onImageReady(model.toString(), target);
            }

            try {
                // Only memory-cache hits get a record task; the time is wall-clock milliseconds
                // widened to double, and the task is handed to ThreadPoolUtils.executeIo.
                if (dataSource == DataSource.MEMORY_CACHE) {
                    ImageCollector.INSTANCE.getClass();
                    double time = System.currentTimeMillis();
                    ThreadPoolUtils.executeIo(new ImageRecordTask(resource, model, target, time));
                }
            } catch (Throwable error) {
                error.getMessage();
            }

        }
        return false;
    }
}
