package com.dalveren.luban.api.litewindow;

/**
 * What the LiteWindow module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
public interface LiteWindowModuleApi {


}
