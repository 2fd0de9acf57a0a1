/*
 * Builds Glide-backed loaders for the image loader engine. Construction sets Glide's view tag id
 * and reporter, then each createLoader call returns a new GlideImageLoader that shares the
 * factory's app context and component config.
 */
package com.dalveren.core.imageloader.glide

import android.content.Context
import android.util.Log
import com.beeasy.toppay.R
import com.bumptech.glide.report.GlideReportManager
import com.bumptech.glide.request.target.ViewTarget
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.ImageLoaderEngineFactory

class GlideImageLoaderFactory(
    private val appContext: Context,
    private val config: GlideComponent?
) : ImageLoaderEngineFactory() {

    init {
        // Glide keeps its request on views under this tag id; it can only be set once.
        try {
            ViewTarget.setTagId(R.id.glide_view_target_tag)
        } catch (e: Exception) {
            Log.getStackTraceString(e)
        }
        GlideReportManager.reporter = GlideReportManager.Reporter { }
    }

    override fun createLoader(imageConfig: ImageLoaderConfig?, context: BaseContext): GlideImageLoader {
        return GlideImageLoader(appContext, config, imageConfig, context)
    }
}
