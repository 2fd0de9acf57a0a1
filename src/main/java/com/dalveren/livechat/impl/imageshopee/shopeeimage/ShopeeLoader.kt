/*
 * Sets up image loading for one configuration and hands out request managers. Building an instance
 * registers a Glide-backed factory with ImageLoaderManager, and the loader for the config is
 * fetched only when a manager is first requested. Each with overload wraps the given activity,
 * context, fragment activity, fragment or view in a new ShopeeRequestManager. Only the Context
 * overload implements ImageManagerFactory.
 */
package com.dalveren.livechat.impl.imageshopee.shopeeimage

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderFactory
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.glide.GlideImageLoaderFactory
import com.dalveren.livechat.impl.imageshopee.ImageManagerFactory
import com.dalveren.livechat.impl.imageshopee.ImageRequestManager

@Keep
class ShopeeLoader(private val appContext: Context, private val config: BaseContext) :
    ImageManagerFactory {

    /**
     * Delay initialization until first use
     */
    val imageLoader: ImageLoaderFactory by lazy {
        // Fetched on first access, which always comes after the init block has registered the
        // Glide factory; every manager from this instance then shares the same loader.
        ImageLoaderManager.getLoader(config)
    }

    init {
        ImageLoaderManager.initialize(GlideImageLoaderFactory(appContext, null))
    }

    fun with(activity: Activity): ImageRequestManager {
        return ShopeeRequestManager(appContext, activity, imageLoader)
    }

    override fun with(context: Context): ImageRequestManager {
        return ShopeeRequestManager(appContext, context, imageLoader)
    }

    fun with(fragmentActivity: FragmentActivity): ImageRequestManager {
        return ShopeeRequestManager(appContext, fragmentActivity, imageLoader)
    }

    fun with(fragment: Fragment): ImageRequestManager {
        return ShopeeRequestManager(appContext, fragment, imageLoader)
    }

    fun with(view: View): ImageRequestManager {
        return ShopeeRequestManager(appContext, view, imageLoader)
    }

}
