/*
 * Satisfies the KoomModuleApi contract with methods that do nothing.
 */
package com.dalveren.luban.api.koom

class NoOpKoomModuleApi : KoomModuleApi {
    override fun forceDump() {
    }

    override fun addWatchObject(obj: Any, key: String) {
    }
}
