/*
 * Holds the image manager factory; getRequestFactory throws NullPointerException until factory is
 * set.
 */
package com.dalveren.livechat.impl.imageshopee

import android.content.Context

class LoaderHolder {
    @Volatile var factory: ImageManagerFactory? = null

    fun getRequestFactory(context: Context): ImageRequestManager {
        return factory?.with(context) ?: throw NullPointerException("Images has to initialize loader first")
    }
}
