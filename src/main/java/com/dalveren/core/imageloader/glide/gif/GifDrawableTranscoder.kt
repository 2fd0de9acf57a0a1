/*
 * Turns a decoded GifDrawable resource into an AnimatedImageDrawable resource. It puts the
 * drawable in a fresh GifDrawableResource inside an AnimatedGifResource, and the options are not
 * read.
 */
package com.dalveren.core.imageloader.glide.gif

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.dalveren.core.imageloader.AnimatedImageDrawable

class GifDrawableTranscoder : ResourceTranscoder<GifDrawable, AnimatedImageDrawable> {
    override fun transcode(toTranscode: Resource<GifDrawable>, options: Options): Resource<AnimatedImageDrawable> {
        return AnimatedGifResource(
            com.bumptech.glide.load.resource.gif.GifDrawableResource(toTranscode.get() as GifDrawable)
        )
    }
}
