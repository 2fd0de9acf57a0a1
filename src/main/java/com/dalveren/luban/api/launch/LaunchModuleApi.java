package com.dalveren.luban.api.launch;

/**
 * What the Launch module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
public interface LaunchModuleApi {

  void reportNow(int type);
}
