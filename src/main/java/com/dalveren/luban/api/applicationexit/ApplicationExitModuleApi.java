package com.dalveren.luban.api.applicationexit;

/**
 * What the ApplicationExit module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
public interface ApplicationExitModuleApi {


}
