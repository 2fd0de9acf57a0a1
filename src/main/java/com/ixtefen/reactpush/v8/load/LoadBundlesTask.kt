package com.ixtefen.reactpush.v8.load

import android.text.TextUtils
import com.ixtefen.reactpush.PixelDensity

/**
 * Runs the sub-bundles' scripts, one after another, in the loader's current React instance. Each
 * name the loader knows and has not loaded yet is read from "<diskPath><name>.bundle" and marked
 * loaded when there is an instance, even when its script fails, so a failing bundle is not
 * retried. The loader's callback hears once, after the last one.
 */
class LoadBundlesTask(
  private val bundles: List<String>,
  private val loader: ReactBundleLoader
) : Runnable {

  override fun run() {
    PixelDensity.logger.info("Loading sub-bundles: ${TextUtils.join(", ", bundles)}")
    val catalystInstance = loader.reactInstanceManager?.currentReactContext?.catalystInstance
    for (bundleName in bundles) {
      if (loader.loadedStates[bundleName] != false) {
        PixelDensity.logger.info("Loading sub-bundle: $bundleName is already loaded, skipping")
        continue
      }
      val bundleFile = "${loader.diskPath}$bundleName.bundle"
      try {
        if (catalystInstance != null && !catalystInstance.isDestroyed) {
          catalystInstance.loadScriptFromFile(bundleFile, bundleFile, false)
        }
      } catch (e: Exception) {
        PixelDensity.logger.error(e)
      }
      // Without a runtime it stays unmarked for a later request.
      if (catalystInstance != null) {
        loader.loadedStates[bundleName] = true
        PixelDensity.logger.info("Loaded sub-bundles successfully: $bundleName")
      }
    }
    loader.loadCallback?.onLoadFinished()
  }
}
