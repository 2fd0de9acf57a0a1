/*
 * Builds one image loader for the native home page on first access and caches it through a Kotlin
 * lazy delegate, so the setup block runs at most once per process. The loader's configuration
 * combines a context named for the home feature with request options. When a feature toggle is on,
 * those options also carry a custom disk-cache executor.
 */
package com.dalveren.app.ui.home.native_home

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.LaunchConfigStore
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ExecutorInfo
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.sz.picuploadsdk.Logger2

object ImageLoaderHolder {
  private val lazyImageLoader = lazy {
    val featureId = "com.dalveren.app.application.ShopeeApplication.native_home"
    val taskName = "native home"
    val context = BaseContext(featureId, taskName, HashMap())
    val requestOptionBuilder = com.dalveren.app.util.ImageLoaderManager.createRequestOptions(null)
    LaunchConfigStore.getInstance(ShopeeApplication.getInstance())
    if (FeatureToggle2.getToggleValue("android_enable_replace_glide_disk_executor", true)) {
      // Thread count is the processor count plus one, so 8 cores give 9 disk-cache threads.
      val cpuCount = Runtime.getRuntime().availableProcessors() + 1
      val executorInfo =
          ExecutorInfo.Builder().apply {
                name = "shopee_disk_cache"
                threadCount = cpuCount
                threadTimeoutMs = 1000L
              }
              .build()
      requestOptionBuilder.diskCacheExecutor = executorInfo
    }
    Logger2.e("HomeImageLoaderUtil", "ReplaceGlideDiskCacheExecutor")
    val configBuilder = context.toBuilder()
    configBuilder.addConfig(requestOptionBuilder.build())
    ImageLoaderManager.getLoader(configBuilder.build())
  }

  /**
   * Reading this property runs the lazy block; lazy's default mode synchronizes that first access,
   * so threads that read it at the same time get the same loader.
   */
  val imageLoader by lazyImageLoader
}
