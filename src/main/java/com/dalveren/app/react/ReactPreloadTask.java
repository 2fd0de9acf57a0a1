/*
 * Renders a React module ahead of use, into a caller-supplied root view, once its bundle is ready.
 * onSuccess starts the module with preload props and attaches the view when the activity is a
 * ReactActivity3 or HomeActivity_. It then caches the view in ReactPageCache.pageViews by module
 * name and reports success. Any exception there, and any onFailure, go through
 * ReactPageCache.reportFailure instead. The progress and plugin callbacks do nothing.
 */
package com.dalveren.app.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;
import com.google.gson.JsonObject;
import com.dalveren.app.application.ReactPushListener;
import com.dalveren.app.safemode.SafeModeHelper;
import com.dalveren.app.ui.home.HomeActivity_;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ReactPreloadTask extends ReactPushListener {
  public final String preloadProps;
  public final ReactRootView rootView;
  public final ReactInstanceManager manager;
  public final String moduleName;
  public final Activity activity;
  public final ReactLoadCallback callback;

  @Override
  public final void onSuccess() {
    try {
      final Bundle bundle = new Bundle();
      // The module receives preloadConfig as the JSON string {"isPreload":true}, and receives
      // propsString only when props were given.
      final JsonObject preloadConfig = new JsonObject();
      preloadConfig.addProperty("isPreload", Boolean.TRUE);
      bundle.putString("preloadConfig", preloadConfig.toString());
      if (preloadProps != null) {
        bundle.putString("propsString", preloadProps);
      }
      rootView.startReactApplication(manager, moduleName, bundle);

      if (activity instanceof ReactActivity3 || activity instanceof HomeActivity_) {
        // Attach the root view to the activity when it hosts React pages
        final ViewGroup.LayoutParams lpApp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        final Activity finalActivity = activity;
        final ReactRootView finalRootView = rootView;
        // runOnUiThread attaches at once when already on the UI thread and otherwise queues the
        // work. In the queued case, the cache entry and success callback below can come before the
        // view is attached.
        activity.runOnUiThread(() -> {
          finalActivity.addContentView(finalRootView, lpApp);
        });
      }

      // This replaces any earlier view cached under the same module name.
      ReactPageCache.pageViews.put(moduleName, rootView);

      final ReactLoadCallback loadCallback = callback;
      if (loadCallback != null) {
        loadCallback.onSuccess();
      }

      PreRenderTracker.trackPreRender(1, moduleName);
    } catch (Exception e) {
      // The message may be null for exceptions that carry none.
      ReactPageCache.reportFailure(moduleName, callback, e.getMessage());
    }
  }

  @Override
  public final void onBeginLoading() {

  }

  @Override
  public final void onProgress(int progress) {

  }

  @Override
  public final void onFirstLoad() {

  }

  @Override
  public final void onBeginLoadingPlugins(@NotNull List<String> list, PluginDownloader.ListenerRegistration result, boolean b) {

  }

  @Override
  public final void onEndLoading() {

  }

  @Override
  public final void onFailure(ReactPushException preloadError) {
    // Preload errors take the same failure path as exceptions from onSuccess.
    ReactPageCache.reportFailure(moduleName, callback, "On UI Error");
    // The push error is also reported to safe mode, which the onSuccess failure path does not do.
    SafeModeHelper.reportReactPushError(preloadError);
  }

  public ReactPreloadTask(String preloadProps, ReactRootView rootView, ReactInstanceManager manager,
                          String moduleName, Activity activity, ReactLoadCallback callback) {
    super();
    this.preloadProps = preloadProps;
    this.rootView = rootView;
    this.manager = manager;
    this.moduleName = moduleName;
    this.activity = activity;
    this.callback = callback;
  }
}
