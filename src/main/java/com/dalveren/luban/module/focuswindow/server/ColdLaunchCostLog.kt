package com.dalveren.luban.module.focuswindow.server

/**
 * The text is built only when the logger invokes it.
 */
internal class ColdLaunchCostLog(val costMs: Long) : () -> Any {
    override fun invoke() = "cold launch, start process cost $costMs ms"
}
