package com.dalveren.luban.api.pageexit;

/**
 * What the PageExit module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
public interface PageExitModuleApi {


}
