/*
 * Page callbacks for resume, pause and destroy.
 */
package com.dalveren.app.ui.base;

public interface PageLifecycle {
  void onResume2();

  void onPause2();

  void onDestroy();
}
