/*
 * Retries a failed bundle load for a ReactActivity3 listener. It reloads the activity's module
 * through the same listener, passing 3, and then runs the activity's fail-report task with a null
 * argument.
 */
package com.dalveren.app.react;

import com.dalveren.app.react.dynamic.DynamicBundleLoader;

public final class PreloadCompletionCallback implements DynamicBundleLoader.RetryCallback {
  public final ReactActivity3.BundleListener owner;

  public PreloadCompletionCallback(ReactActivity3.BundleListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onRetry() {
    owner.this$0.bundleLoader.load(owner, 3, owner.this$0.moduleName);
    owner.this$0.reportFailOnceTask.execute(null);
  }
}
