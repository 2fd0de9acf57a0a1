package com.dalveren.luban.api.memory;

/**
 * What the Memory module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
public interface MemoryModuleApi {


}
