/*
 * Declares four lifecycle callbacks for implementers: stop, destroy, pause and resume.
 */
package com.dalveren.app.react.util;

public interface ReactLifecycleHandler {
  void onStop();
  void onDestroy();
  void onPause();
  void onResume();
}
