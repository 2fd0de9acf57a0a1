/*
 * Starts image requests for one Android context, binding the base context, context and engine into
 * each ImageRequestBuilder it creates. The load helpers all build drawable requests, while
 * asBitmap and asFile choose other result types. into, intoTarget and clear pass the view or
 * target, with the context, to the engine's clear calls.
 */
package com.dalveren.core.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.mms.MMSInfo
import com.dalveren.core.imageloader.target.ImageTarget
import java.io.File

class ImageLoaderRequests(
    private val baseContext: BaseContext,
    private val context: Context,
    private val engine: ImageRequestManager
) {

    companion object {
        /**
         * A Lazy holder, not the options themselves: the RequestBuilder is made on the first
         * .value and that same instance is returned afterwards.
         */
        val defaultOptions = lazy {
            RequestBuilder()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.LOW)
                .useAnimation(true)
        }
    }

    fun asBitmap(): ImageRequestBuilder<Bitmap> {
        return ImageRequestBuilder(baseContext, context, engine, Bitmap::class.java)
    }

    fun asDrawable(): ImageRequestBuilder<Drawable> {
        return ImageRequestBuilder(baseContext, context, engine, Drawable::class.java)
    }

    /** A plain image request (asDrawable), whose source the caller sets. */
    fun request(): ImageRequestBuilder<Drawable> = asDrawable()

    /**
     * File requests turn animation on; the other builders here don't set it.
     */
    fun asFile(): ImageRequestBuilder<File> {
        return ImageRequestBuilder(baseContext, context, engine, File::class.java)
            .useAnimation(true)

    }

    /**
     * Only the builder's metadata is set, from the biz id, image id and suffix; no load method is
     * called.
     */
    fun loadWithMetadata(bizId: Int, imageId: String, suffix : String?): ImageRequestBuilder<Drawable> {
        return asDrawable().apply { metadata = MMSInfo(bizId, imageId, suffix) }
    }

    fun loadUri(uri : Uri?): ImageRequestBuilder<Drawable> {
        return asDrawable().loadUri(uri)
    }

    fun loadResource(resId: Int?) : ImageRequestBuilder<Drawable> {
        return asDrawable().loadResource(resId)
    }

    fun loadObject(obj : Any?) : ImageRequestBuilder<Drawable> {
        return asDrawable().loadObject(obj)
    }

    fun loadUrl(url: String?) : ImageRequestBuilder<Drawable> {
        return asDrawable().loadUrl(url)
    }

    /** load(...) under the source's type: the matching loadUri / loadUrl / loadResource / loadObject. */
    fun load(uri: Uri?): ImageRequestBuilder<Drawable> = loadUri(uri)

    /**
     * Overloads resolve on the static type: load("a.png") goes to loadUrl, but a String held in an
     * Any variable goes to load(Any?) and so to loadObject.
     */
    fun load(url: String?): ImageRequestBuilder<Drawable> = loadUrl(url)

    fun load(resId: Int?): ImageRequestBuilder<Drawable> = loadResource(resId)

    fun load(obj: Any?): ImageRequestBuilder<Drawable> = loadObject(obj)

    fun into(imageView: ImageView) {
        engine.clearView(imageView, context)
    }

    fun intoTarget(target: ImageTarget<*>) {
        engine.clearTarget(target, context)
    }

    /** Clears what the engine holds for target, as intoTarget does. */
    fun clear(target: ImageTarget<*>) {
        engine.clearTarget(target, context)
    }

    /** A drawable request with no source, showing only the fallback resource. */
    fun fallback(resId: Int): ImageRequestBuilder<Drawable> {
        return asDrawable().fallback(resId)
    }

}
