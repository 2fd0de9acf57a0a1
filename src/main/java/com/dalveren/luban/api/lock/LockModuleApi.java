package com.dalveren.luban.api.lock;

/**
 * What the Lock module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
public interface LockModuleApi {


}
