package com.ixtefen.reactpush.listener;

/**
 * What the React component hands out as its push manager (the Dagger factory gives a
 * PluginAwareBundleLoader). Callers ask it, under several names, to get a page's bundles ready and
 * to report to their listener; each of those is a page load.
 */
public interface ReactPushManager extends ReactLoader
{
  default void load(BundleLoadListener listener, String pageName) {
    startPageLoad(listener, pageName);
  }

  default void preloadBundle(BundleLoadListener listener, String pageName) {
    startPageLoad(listener, pageName);
  }

  default void start(BundleLoadListener listener, String pageName) {
    startPageLoad(listener, pageName);
  }

  default void push(BundleLoadListener listener, String pageName) {
    startPageLoad(listener, pageName);
  }

  default void addListener(BundleLoadListener listener, String pageName) {
    startPageLoad(listener, pageName);
  }

  default void registerLoadListener(BundleLoadListener listener, String pageName) {
    startPageLoad(listener, pageName);
  }

  /** Checks one bundle for an update: a bundle load of that bundle alone, reported to the listener. */
  default void checkUpdate(BundleLoadListener listener, String bundleName) {
    startBundleLoad(listener, java.util.Collections.singletonList(bundleName));
  }
}
