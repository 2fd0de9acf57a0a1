/*
 * Wraps a GifDrawableResource so that Glide can hand out an AnimatedImageDrawable. Size,
 * initialize and recycle go straight to the wrapped resource. get wraps the underlying GifDrawable
 * in a new GifCallbackDrawable. Before doing so, get walks private fields from the drawable down
 * to its GIF decoder to read the decoder's width and height.
 */
package com.dalveren.core.imageloader.glide.gif

import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.load.engine.Initializable
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dalveren.core.imageloader.AnimatedImageDrawable

class AnimatedGifResource constructor(val delegate: com.bumptech.glide.load.resource.gif.GifDrawableResource) :
    Resource<AnimatedImageDrawable>,
    Initializable {
    override fun get(): AnimatedImageDrawable {
        val gifDrawable = delegate.get() as GifDrawable
        // Reads the decoder size through reflection on the drawable's internal state
        val wh = try {
            // Each field is made accessible before it is read. A missing field, an access error or
            // a failed cast lands in the catch and yields 0 by 0.
            val gifState =
                GifDrawable::class.java.getDeclaredField("a").let {
                    it.isAccessible = true
                    it.get(gifDrawable)
                }
            val frameLoader = gifState.javaClass.getDeclaredField("frameLoader")
                .let {
                    it.isAccessible = true
                    it.get(gifState)
                }
            val gifDecoder = frameLoader.javaClass.getDeclaredField("gifDecoder")
                .let {
                    it.isAccessible = true
                    it.get(frameLoader)
                }
            Pair(
                (gifDecoder as GifDecoder).width,
                gifDecoder.height
            )
        } catch (exception: Exception) {
            Pair(0, 0)
        }
        // The size is read but not passed on
        wh.first
        wh.second
        // A new wrapper is built on every get call, and each one sets itself as the GifDrawable's
        // callback.
        return GifCallbackDrawable(
            gifDrawable,
            AnimatedImageDrawable.Holder()
        )
    }

    override fun getResourceClass(): Class<AnimatedImageDrawable> {
        return AnimatedImageDrawable::class.java
    }

    override fun getSize(): Int {
        return delegate.size
    }

    override fun initialize() {
        delegate.initialize()
    }

    override fun recycle() {
        delegate.recycle()
    }
}
