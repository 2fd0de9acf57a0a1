/*
 * Callback a page preload uses to report success or a failure description.
 */
package com.dalveren.app.react;

public interface ReactLoadCallback {
  void onSuccess();

  void onFailed(String desc);
}
