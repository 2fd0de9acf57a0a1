package com.ixtefen.reactpush.listener;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;

import java.util.List;

/**
 * Lifecycle, manifest, progress and error callbacks for one bundle load. The loaded bundle list is
 * non-null.
 */
public abstract interface BundleLoadListener
{
  public abstract void onLoadStart();
  
  public abstract void onLoadComplete();
  
  public abstract void onError(ReactPushException exception);
  
  public abstract void onBundlesLoaded(@NonNull List<String> bundles, PluginDownloader.ListenerRegistration registration, boolean flag);
  
  public abstract void onLoadCancelled();
  
  public abstract void onLoadFinished();
  
  public abstract void onManifest(Manifest manifest);
  
  public abstract void onProgress(int progress);
}
