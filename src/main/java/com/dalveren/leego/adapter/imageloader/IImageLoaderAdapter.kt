package com.dalveren.leego.adapter.imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.dalveren.leego.render.common.IVVCallback

/**
 * The host's image loader as the engine uses it: drawables (by url, local path or resource) handed
 * to a callback, images and gifs set on views, and image sizes.
 */
interface IImageLoaderAdapter {
    fun loadDrawable(statelistUrl: String, inUrl: String?, view: ImageView?, callback: DrawableCallback?)

    fun loadDrawable(statelistUrl: String, inUrl: String?, option: PicOptions?, view: ImageView?, callback: DrawableCallback?)

    /** Loads the nine-patch image of that name. */
    fun loadNinePatchDrawable(ninePatchId: String, callback: DrawableCallback?)

    /** The view left the screen in a slider: its image may be released. */
    fun onImageViewInSliderWasRecycle(imageView: ImageView)

    fun getImageSize(url: String, callback: ImageSizeCallback?)

    fun getImageSize(resId: Int, callback: ImageSizeCallback?)

    fun loadDrawable(resId: Int, callback: DrawableCallback?)

    fun setImage(url: String, view: ImageView)

    fun setImage(url: String, view: ImageView, callback: IVVCallback?)

    fun setImage(url: String, placeholderDrawable: Drawable?, errorDrawable: Drawable?, view: ImageView)

    fun setImage(url: String, placeholderDrawable: Drawable?, errorDrawable: Drawable?, view: ImageView, callback: IVVCallback?)

    fun loadDrawable(url: String, view: ImageView?, callback: DrawableCallback?)

    fun loadDrawable(url: String, option: PicOptions?, view: ImageView?, callback: DrawableCallback?)

    fun setGif(resId: Int, loopCount: Int, view: ImageView)

    fun setGif(resId: Int, loopCount: Int, view: ImageView, callback: IVVCallback?)

    fun setImage(resId: Int, view: ImageView?)

    fun setImage(resId: Int, view: ImageView?, callback: IVVCallback?)

    fun setGif(url: String, loopCount: Int, view: ImageView)

    fun setGif(url: String, loopCount: Int, view: ImageView, callback: IVVCallback?)

    fun setGif(url: String, placeholderDrawable: Drawable?, errorDrawable: Drawable?, loopCount: Int, view: ImageView)

    fun setGif(url: String, placeholderDrawable: Drawable?, errorDrawable: Drawable?, loopCount: Int, view: ImageView, callback: IVVCallback?)

    /** The image of a local file, sized for the view; null when it cannot be read. */
    fun getDrawableFromFile(path: String, view: ImageView?): Drawable?
}
