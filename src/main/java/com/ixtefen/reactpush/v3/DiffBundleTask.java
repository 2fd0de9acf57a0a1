/*
 * Abstract base that holds what a diff bundle task works with: the bundle store, the target
 * directory, the bundle version and a Cancelable condition. The store, directory, rollout flag and
 * bundle-splitting flag are also passed to the ReactPushBundle superclass.
 */
package com.ixtefen.reactpush.v3;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.listener.ReactPushBundle;
import com.ixtefen.reactpush.v3.data.BundleVersion;

public abstract class DiffBundleTask extends ReactPushBundle {
  public final BundleStore bundleStore;
  public final String bundleDir;
  public final BundleVersion bundleConfig;
  public final Cancelable condition;

  public DiffBundleTask(BundleStore bundleStore, String bundleDir, @NonNull BundleVersion bundleConfig, Cancelable condition, boolean rollout, boolean bundleSplittingEnabled) {
    super(bundleStore, rollout, bundleDir, bundleSplittingEnabled);
    this.bundleStore = bundleStore;
    this.bundleDir = bundleDir;
    this.bundleConfig = bundleConfig;
    PixelDensity.getDensityName(bundleConfig.ratio);
    this.condition = condition;
  }
}
