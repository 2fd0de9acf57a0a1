/*
 * Lazily builds one shared image loader for the DRE context on first access, starting from the
 * app's default request options and registering them on the context's builder. Disk-cache
 * pre-checking is switched on only when the remote toggle string is exactly "enable".
 */
package com.dalveren.app.dre

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.stability.ToggleUtils
import com.dalveren.app.util.ImageLoaderManager
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderFactory
import com.dalveren.core.imageloader.ImageLoaderManager as CoreImageLoaderManager

object DREImageLoaderUtil {
    val imageLoader: ImageLoaderFactory by lazy {
        ShopeeApplication.getInstance().contextHolder
        val context = BaseContext(
            "com.dalveren.app.application.ShopeeApplication.dre",
            "DRE",
            HashMap()
        )
        val imageRequestOptionsBuilder = ImageLoaderManager.createRequestOptions(null)
        // Any other toggle value, including the empty default, leaves the option at whatever
        // createRequestOptions set.
        if ("enable" == ToggleUtils.getStringValue("dre_enable_image_cache", null, "")) {
            imageRequestOptionsBuilder.enablePreCheckDiskCache = true
        }
        val builder = context.toBuilder()
        builder.addConfig(imageRequestOptionsBuilder.build())
        CoreImageLoaderManager.getLoader(builder.build())
    }
}
