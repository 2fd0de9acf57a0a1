package com.dalveren.luban.api.rnblock;

/**
 * What the RNBlock module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
public interface RNBlockModuleApi {

  void onReactContextInitialized();
}
