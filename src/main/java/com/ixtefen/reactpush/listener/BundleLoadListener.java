/*
 * Callback contract for bundle loading that extends BundleLoader.LoadListener, with hooks for
 * start, first load, manifest arrival, plugin loading, progress, end, success and failure carrying
 * a ReactPushException.
 */
package com.ixtefen.reactpush.listener;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;

import java.util.List;

public abstract interface BundleLoadListener extends com.ixtefen.reactpush.v1.load.BundleLoader.LoadListener
{
  public abstract void onBeginLoading();
  
  public abstract void onSuccess();
  
  public abstract void onFailure(ReactPushException exception);
  
  public abstract void onBeginLoadingPlugins(@NonNull List<String> bundles, PluginDownloader.ListenerRegistration registration, boolean isRetry);
  
  public abstract void onFirstLoad();
  
  public abstract void onEndLoading();
  
  public abstract void onManifestLoaded(Manifest manifest);
  
  public abstract void onProgress(int progress);
}
