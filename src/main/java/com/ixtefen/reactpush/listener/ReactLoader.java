package com.ixtefen.reactpush.listener;

import android.content.ContextWrapper;

import java.util.List;

/**
 * Gets a page's or a list of bundles ready to render: whether they are ready now, and the loads
 * that report to a BundleLoadListener once they are (or failed).
 */
public interface ReactLoader
{
  boolean isReadyToRender(List<String> bundleNames);

  void startPageLoad(BundleLoadListener listener, String pageName);

  void startBundleLoad(BundleLoadListener listener, List<String> bundleNames);

  void onPageLoadRequested(BundleLoadListener listener, int langId, String pageName);

  void onBundleLoadRequested(BundleLoadListener listener, List<String> bundleNames, ContextWrapper contextWrapper);
}
