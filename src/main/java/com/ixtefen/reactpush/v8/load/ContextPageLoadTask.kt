/*
 * Runnable that, when run, calls owner.loadBundles with the bundle list read from the shared
 * reference at that moment, an empty page name, zero timeout, not cached, and the given context.
 */
package com.ixtefen.reactpush.v8.load

import android.content.ContextWrapper
import com.ixtefen.reactpush.util.UpdateHandler
import com.ixtefen.reactpush.listener.BundleLoadListener
import kotlin.jvm.internal.Ref

class ContextPageLoadTask(
  private val owner: ReactRemoteLoader,
  private val listener: BundleLoadListener,
  private val requiredBundles: Ref.ObjectRef<List<String>>,
  private val bundleLoader: UpdateHandler,
  private val context: ContextWrapper?
) : Runnable {

  override fun run() {
    owner.loadBundles(listener, false, requiredBundles.element, "", 0, bundleLoader, context)
  }
}
