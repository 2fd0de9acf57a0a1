/*
 * Glide request listener tied to one Request and its target. It relays Glide's load outcome to the
 * shared ImageLoaderManager.listeners through ListenerDispatchKt. A failure is reported as load
 * failed. A success is reported as started and then stopped, and the stopped event carries the
 * target's ImageView.
 */
package com.dalveren.core.imageloader.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalveren.core.imageloader.ImageLoaderManager;
import com.dalveren.core.imageloader.LifecycleListener;
import com.dalveren.core.imageloader.Request;
import com.dalveren.core.imageloader.target.BaseTarget;
import com.dalveren.core.imageloader.target.ImageTarget;
import com.dalveren.core.imageloader.target.ImageViewTarget;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LoadRequestListener implements RequestListener<Object> {
    public final Request<Object> request;
    public final ImageTarget<Object> target;

    /**
     * The BaseTarget is kept as an ImageTarget, and both callbacks later cast it to
     * ImageViewTarget, so any other kind of target throws ClassCastException there.
     */
    public LoadRequestListener(Request request, BaseTarget target) {
        this.request = request;
        this.target = target;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        Request<Object> request = this.request;
        // A copy-on-write list shared by all requests, so other threads can change it while it is
        // being walked.
        CopyOnWriteArrayList<LifecycleListener> listeners = ImageLoaderManager.listeners;
        // The view is looked up but not passed on for failures.
        ImageView view = (ImageView) ((ImageViewTarget) this.target).getView();
        ListenerDispatchKt.notifyLoadFailed(request, listeners);
        // Returning false leaves Glide's own failure handling in place, such as calling the
        // target's onLoadFailed.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        Request<Object> request = this.request;
        CopyOnWriteArrayList<LifecycleListener> listeners = ImageLoaderManager.listeners;
        ImageView view = (ImageView) ((ImageViewTarget) this.target).getView();
        // Started is sent before stopped, both for this request and to the same list.
        ListenerDispatchKt.notifyStarted(request, listeners);
        ListenerDispatchKt.notifyStopped(this.request, listeners, (ImageView) ((ImageViewTarget) this.target).getView());
        return false;
    }
}
