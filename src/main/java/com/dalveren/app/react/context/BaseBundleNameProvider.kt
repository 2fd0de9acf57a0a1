/*
 * Supplies the base bundle name from the current multi-context config snapshot, or a fixed default
 * when the config or its base is null.
 */
package com.dalveren.app.react.context

object BaseBundleNameProvider : () -> String {
    override fun invoke(): String {
        return MultiContextManager.getSnapshot().multiContextConfig.config?.base ?: "base73"
    }
}
