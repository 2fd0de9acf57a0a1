/*
 * Starts image loads through the shared image loader factory, either into any View through
 * GifDrawableTarget or directly into an ImageView. Both requests run at immediate priority, with a
 * callback wrapper around the caller's listener. Both methods return without loading when the
 * view's context is a finishing Activity. The loader is fetched from ImageLoaderHolder on first
 * use.
 */
package com.dalveren.app.dynamic.wrapper

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dalveren.app.ui.home.native_home.ImageLoaderHolder
import com.dalveren.core.imageloader.ImageLoaderFactory
import com.dalveren.core.imageloader.Priority
import com.dalveren.core.imageloader.ImageRequestBuilder
import com.ixbevo.dynamic.wrapper.LifecycleCallback
import unnamed.PlaceholderDrawable
import java.util.Collections
import java.util.WeakHashMap

object DynamicImageLoader {

    private object ImageLoaderProvider {
        fun get(): ImageLoaderFactory = ImageLoaderHolder.imageLoader
    }

    /**
     * Synchronised map with weak keys: an entry drops out once its GifDrawable is no longer
     * strongly referenced elsewhere, and access from several threads is serialised.
     */
    @JvmField
    val activeGifs: MutableMap<GifDrawable, Boolean> = Collections.synchronizedMap(WeakHashMap())

    private val imageLoader by lazy {
        ImageLoaderProvider.get()
    }

    fun loadIntoView(url: String, view: View, fallback: PlaceholderDrawable?, listener: LifecycleCallback?) {
        if (view.context.let { it is Activity && it.isFinishing }) return
        // The fallback becomes the view's background at once, before the request starts. In
        // loadIntoImageView it is handed to the request instead.
        fallback?.let {
            view.background = it
        }
        val requestBuilder: ImageRequestBuilder<Drawable> = imageLoader.createRequests(view.context).load(url)
        requestBuilder.addRequestListenerV2(ImageLoadCallback(listener))
        requestBuilder.priority(Priority.IMMEDIATE)
        requestBuilder.into(GifDrawableTarget(view))
    }

    fun loadIntoImageView(url: String, imageView: ImageView, fallback: PlaceholderDrawable?, listener: LifecycleCallback?) {
        if (imageView.context?.let { it is Activity && it.isFinishing } == true) return
        val ctx = imageView.context
        val requestBuilder: ImageRequestBuilder<Drawable> = imageLoader.createRequests(ctx).load(url)
        // Here the image loader, not this method, decides when the fallback is shown.
        fallback?.let { requestBuilder.fallback(it) }
        requestBuilder.addRequestListenerV2(GifImageLoadCallback(listener))
        requestBuilder.priority(Priority.IMMEDIATE)
        requestBuilder.into(imageView)
    }
}
