package com.dalveren.luban.api.pageloading;

/**
 * What the PageLoading module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
public interface PageLoadingModuleApi {


}
