/*
 * Retry callback shared by two kinds of bundle listener. Kind 0 reloads a ReactFragment's module
 * passing 2, and any other kind reloads a ReactTabView's module passing 1. Both then run the
 * owner's fail-report task.
 */
package com.dalveren.app.react;

import com.dalveren.app.application.ReactPushListener;
import com.dalveren.app.react.dynamic.DynamicBundleLoader;
import com.dalveren.app.ui.home.react.ReactTabView;

public final class PreloadTaskRunnable implements DynamicBundleLoader.RetryCallback {
  public final int kind;
  public final ReactPushListener task;

  public PreloadTaskRunnable(ReactPushListener task, int kind) {
    this.kind = kind;
    this.task = task;
  }

  @Override
  public final void onRetry() {
    switch (kind) {
      case 0: {
        // The task's type must match kind: for example, kind 1 given a fragment listener throws
        // ClassCastException at the cast below.
        ReactFragment.BundleListener listener = (ReactFragment.BundleListener) task;
        listener.this$0.bundleLoader.load(listener, 2, listener.this$0.moduleName);
        listener.this$0.reportFailOnceTask.execute(null);
        return;
      }
      default: {
        ReactTabView.BundleListener listener = (ReactTabView.BundleListener) task;
        ReactTabView view = listener.this$0;
        view.bundleLoader.load(listener, 1, view.moduleName);
        listener.this$0.reportFailOnceTask.execute(null);
        return;
      }
    }
  }
}
