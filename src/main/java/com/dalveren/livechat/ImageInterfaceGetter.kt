/*
 * Supplier that returns the same ImageLoaderImpl on each invoke, exposed through the ImageLoader2
 * interface.
 */
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.image.ImageLoader2
import com.dalveren.livechat.impl.imageshopee.ImageLoaderImpl

class ImageInterfaceGetter(imageInterface: ImageLoaderImpl) : Function0<ImageLoader2> {

    private val imageInterface: ImageLoader2 = imageInterface

    override fun invoke(): ImageLoader2 {
        return imageInterface
    }
}
