package com.dalveren.luban.api.koom

/**
 * What the Koom module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface KoomModuleApi {

  fun forceDump()

  fun addWatchObject(obj: Any, key: String)
}
