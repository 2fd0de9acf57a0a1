/*
 * Records a resolved URL on the view as an ImageSource and reloads the view at once if it is
 * lazy-loading. It then hands the URL to DownloadExecutor, either through an executor proxy or
 * through a cache download whose LoadCallback reloads the view again.
 */
package com.dalveren.react.modules.imageviewv2

import androidx.camera.core.g1
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.react.modules.imageviewv2.util.DownloadExecutor

class SourceHandler(
    val view: ShopeeImageView,
    val width: Double,
    val height: Double,
) : (Any?) -> Unit {
    override fun invoke(source: Any?) {
        val url = source as String
        val image = ImageSource(view.context, url, width, height)
        view.sources.add(image)
        if (view.lazyLoad) {
            view.dirty = true
            view.loadImage()
        }
        // A feature flag picks which background path is used.
        if (FeatureFlags.useExecutor) {
            val task = g1(8, url, view)
            ExecutorProxy.execute(task, DownloadExecutor.executor)
        } else {
            DownloadExecutor.runOnDownloadThread(CacheLookup(url), LoadCallback(view))
        }
    }
}
