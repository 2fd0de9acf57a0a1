/*
 * Drives one ReactInstanceManager and tracks per-bundle load state in loadedStates, keyed by
 * bundle name. applyManifest must run first to seed names as false. onFilesDownloaded keeps only
 * the names still false as pendingBundles and asks React to build its context on the main thread.
 * Once the base bundle is marked true in onReactContextInitialized, the pending names go to a
 * single-thread executor via LoadBundlesTask, or loadCallback finishes at once when none are
 * pending.
 */
package com.ixtefen.reactpush.v8.load

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.facebook.shopee.react.ReactInstanceManager
import com.facebook.shopee.react.bridge.JSBundleLoader
import com.facebook.shopee.react.bridge.JSBundleLoaderDelegate
import com.facebook.shopee.react.bridge.ReactContext
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.util.mainHandler
import com.ixtefen.reactpush.util.UpdateHandler
import com.ixtefen.reactpush.v1.load.BundleLoader
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A dedicated [JSBundleLoader] that manages state for one active ReactInstanceManager
 */
open class ReactBundleLoader(
  internal val diskPath: String,
  internal val baseBundleName: String
) : JSBundleLoader(), UpdateHandler, ReactInstanceManager.ReactInstanceEventListener {

  // Tracker for all known bundles and their load status
  internal val loadedStates = mutableMapOf<String, Boolean>()

  private var pendingBundles: ArrayList<String>? = null
  var reactInstanceManager: ReactInstanceManager? = null
  internal var loadCallback: BundleLoader.LoadCallback? = null
  // Single thread: sub-bundle loads run one after another.
  private val executor: ExecutorService = Executors.newSingleThreadExecutor()

  // === Interface Implementations ===

  override fun applyManifest(manifest: Manifest?) {
    // Plugins win. Bundles are used only when the plugins list is null or empty, since takeIf then
    // yields null and the elvis branch runs. Re-applying resets every listed name to false.
    manifest?.plugins?.takeIf { it.isNotEmpty() }?.forEach { loadedStates[it.plugin] = false }
      ?: manifest?.bundles?.forEach { loadedStates[it.name] = false }
  }

  override fun onFilesDownloaded(filesDownloaded: List<String>) {
    PixelDensity.logger.info("Requested to load sub-bundles: ${TextUtils.join(", ", filesDownloaded)}")
    val pendingBundles = mutableListOf<String>()
    filesDownloaded.forEach {
      // A name never seeded by applyManifest gives null here and is skipped, as is one already
      // true.
      if (loadedStates[it] == false) {
        pendingBundles.add(it)
      }
    }
    this.pendingBundles = pendingBundles as ArrayList<String>
    // Replaces any earlier pending list. The context is created on the main thread.
    mainHandler.post { reactInstanceManager?.createReactContextInBackground() }

    // If the base is not loaded yet, onReactContextInitialized later picks up this pendingBundles.
    if (loadedStates[baseBundleName] == true) {
      if (pendingBundles.isNotEmpty()) {
        executor.submit(LoadBundlesTask(pendingBundles, this))
      } else {
        loadCallback?.onLoadFinished()
      }
    }
  }

  override fun hasPendingFiles(files: List<String>?): Boolean {
    // Nothing counts as loaded before the base bundle. After that, a null list gives true, and so
    // does an empty one because all() holds on empty input.
    if (loadedStates[baseBundleName] != true) return false
    return files?.all { loadedStates[it] == true } ?: true
  }

  override fun collectPatches(files: List<String>?): ArrayList<String> {
    return ArrayList<String>().apply {
      files?.forEach { name ->
        if (!File("$diskPath$name.bundle").exists()) {
          add(name)
        }
      }
    }
  }

  override fun setLoadCallback(loadCallback: BundleLoader.LoadCallback) {
    this.loadCallback = loadCallback
  }

  // === JSBundleLoader Implementations ===

  override fun getPath(): String = baseBundleName

  open fun getBaseBundlePath(): String = "$diskPath${getPath()}.bundle"

  override fun loadScript(delegate: JSBundleLoaderDelegate): String {
    PixelDensity.logger.info("start load script (base bundle) $baseBundleName ${getBaseBundlePath()}")
    
    // Builds a file loader from the base bundle path, passing it for both path arguments, and
    // loads through the same delegate.
    createFileLoader(getBaseBundlePath(), getBaseBundlePath(), false).loadScript(delegate)
    
    return getBaseBundlePath()
  }

  override fun onReactContextInitialized(context: ReactContext?) {
    PixelDensity.logger.info("onReactContextInitialized $baseBundleName")
    
    // Set before the pending check so that later onFilesDownloaded calls schedule sub-bundles
    // directly.
    loadedStates[baseBundleName] = true

    // Once React is started, load any sub-bundles requested
    pendingBundles?.let {
      if (it.isNotEmpty()) {
        executor.submit(LoadBundlesTask(it, this))
      } else {
        loadCallback?.onLoadFinished()
      }
    } ?: loadCallback?.onLoadFinished()
  }

  @SuppressLint("VisibleForTests")
  override fun isReady(context: Context?): Boolean {
    // Ready only when the given context is the manager's current React context
    val isReady = reactInstanceManager?.currentReactContext == context
    
    return isReady
  }

  override fun toString(): String {
    return "BundleLoader:$baseBundleName"
  }
}
