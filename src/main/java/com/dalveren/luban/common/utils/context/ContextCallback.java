/*
 * A single no-argument callback that runs when something becomes ready.
 */
package com.dalveren.luban.common.utils.context;

public interface ContextCallback {

  void onReady();
}
