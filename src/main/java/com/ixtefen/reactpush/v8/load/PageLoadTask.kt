/*
 * Runnable that, when run, calls owner.loadBundles with the current bundle list from the shared
 * reference, the stored page name and timeout, a null context, and isCached.
 */
package com.ixtefen.reactpush.v8.load

import com.ixtefen.reactpush.util.UpdateHandler
import com.ixtefen.reactpush.listener.BundleLoadListener
import kotlin.jvm.internal.Ref

class PageLoadTask(
  private val owner: ReactRemoteLoader,
  private val listener: BundleLoadListener,
  private val requiredBundles: Ref.ObjectRef<List<String>>,
  private val pageName: String,
  private val timeoutInSeconds: Int,
  private val bundleLoader: UpdateHandler
) : Runnable {
  /**
   * Never changes, so every run passes false.
   */
  private val isCached = false

  override fun run() {
    owner.loadBundles(listener, isCached, requiredBundles.element, pageName, timeoutInSeconds, bundleLoader, null)
  }
}
