/*
 * Loads images into ImageViews through one LoaderHolder that is created lazily and shared by all
 * instances. loadImage gets a request factory bound to the view's application context. It then
 * builds a square request of imgSize with a circle-crop transformation and CENTER_CROP scaling,
 * using the placeholder for the error image too when one is given.
 */
package com.dalveren.livechat.impl.imageshopee

import android.app.Application
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.dalveren.core.context.BaseContext
import com.dalveren.livechat.chatcommon.interfaces.image.ImageLoader2
import com.dalveren.livechat.impl.imageshopee.base.ImageScaleType
import com.dalveren.livechat.impl.imageshopee.shopeeimage.ShopeeLoader
import com.dalveren.livechat.impl.imageshopee.transform.CircleCropTransformation

class ImageLoaderImpl(private val app: Application, private val pluginContext: BaseContext) :
    ImageLoader2 {

    override fun loadImage(imageView: ImageView, url: String, placeholder: Drawable?, imgSize: Int) {
        // The two branches differ only in setting placeholder and error drawables.
        if (placeholder != null) {
            getLoaderHolder()?.getRequestFactory(imageView.context.applicationContext)
                ?.load(url)
                ?.placeholder(placeholder)
                ?.error(placeholder)
                ?.overrideWidth(imgSize)
                ?.overrideHeight(imgSize)
                ?.imageTransformation(CircleCropTransformation())
                ?.imageLoader(ImageScaleType.CENTER_CROP)
                ?.into(imageView)
        } else {
            getLoaderHolder()?.getRequestFactory(imageView.context.applicationContext)
                ?.load(url)
                ?.overrideWidth(imgSize)
                ?.overrideHeight(imgSize)
                ?.imageTransformation(CircleCropTransformation())
                ?.imageLoader(ImageScaleType.CENTER_CROP)
                ?.into(imageView)
        }
    }

    fun getLoaderHolder(): LoaderHolder? {
        if (sharedLoaderHolder == null) {
            synchronized(ImageLoaderImpl::class.java) {
                if (sharedLoaderHolder == null) {
                    val holder = LoaderHolder()
                    // Built from this instance's app and pluginContext; later instances reuse the
                    // first holder, so their own app and context are not used for loading.
                    val loader = ShopeeLoader(app, pluginContext)
                    // The loader is only set once
                    if (holder.factory == null) {
                        synchronized(holder) {
                            if (holder.factory == null) {
                                holder.factory = loader
                            }
                        }
                    }
                    // Published only after factory is set, so readers never see a holder without a
                    // loader.
                    sharedLoaderHolder = holder
                }
            }
        }
        return sharedLoaderHolder
    }


    companion object {
        @Volatile
        var sharedLoaderHolder: LoaderHolder? = null
    }
}
