/*
 * Download hooks that report to a BundleLoadListener: shouldDownload decides from a bundle list,
 * onInstallStart also receives a ContextWrapper, and the success, error and coded-failure
 * callbacks carry bundles or a message.
 */
package com.ixtefen.reactpush.listener;

import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import java.util.List;

public abstract interface PushServiceD
{
  public abstract boolean shouldDownload(@NonNull List<String> bundles);
  
  public abstract void onInstallStart(BundleLoadListener listener, @NonNull List bundles, ContextWrapper context);
  
  public abstract void onDownloadError(BundleLoadListener listener, @NonNull String message);
  
  public abstract void onDownloadSuccess(BundleLoadListener listener, @NonNull List<String> bundles);
  
  public abstract void onDownloadFailed(BundleLoadListener listener, int code, @NonNull String message);
}
