/*
 * Wraps one call to the pipeline's startLoading so it can run later on an executor, passing the
 * listener, bundle list and bundle name fixed at construction unchanged.
 */
package com.ixtefen.reactpush.v1.load;

import com.ixtefen.reactpush.listener.BundleLoadListener;

import java.util.List;

public final class BundleLoadTask implements Runnable {
  public final ReactLoadPipeline loader;
  public final BundleLoadListener callback;
  public final boolean forceReload;
  public final List bundleNames;
  public final String bundleName;

  public BundleLoadTask(
      ReactLoadPipeline loader,
      BundleLoadListener callback,
      List bundleNames,
      String bundleName) {
    this.loader = loader;
    this.callback = callback;
    // No constructor takes this flag, so every task asks for a non-forced load.
    this.forceReload = false;
    this.bundleNames = bundleNames;
    this.bundleName = bundleName;
  }

  @Override
  public final void run() {
    this.loader.startLoading(this.callback, this.forceReload, this.bundleNames, this.bundleName);
  }
}
