/*
 * Glide request listener for a Request with no target, relaying outcomes to
 * ImageLoaderManager.listeners. A failure is reported as load failed. A success is reported only
 * as started, with no stopped event. Both callbacks return false, so Glide's normal target
 * handling still runs.
 */
package com.dalveren.core.imageloader.glide;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalveren.core.imageloader.ImageLoaderManager;
import com.dalveren.core.imageloader.Request;

public final class StatusRequestListener implements RequestListener<Object> {
    public final Request<Object> request;

    public StatusRequestListener(Request<Object> request) {
        this.request = request;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        Request<Object> request = this.request;
        ListenerDispatchKt.notifyLoadFailed(request, ImageLoaderManager.listeners);
        // Returning false leaves the target's own failure callback to Glide.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        Request<Object> request = this.request;
        // Unlike LoadRequestListener, a success sends only started, so listeners never get a
        // stopped event from this listener.
        ListenerDispatchKt.notifyStarted(request, ImageLoaderManager.listeners);
        return false;
    }
}
