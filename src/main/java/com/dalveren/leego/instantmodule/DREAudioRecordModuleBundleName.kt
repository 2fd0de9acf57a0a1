/*
 * Resolves the bundle name for the audio-record module: the engine's bundle name when the context
 * is a DREEngine, otherwise the fixed value bundleNameDefault, including when the context is null.
 */
package com.dalveren.leego.instantmodule

import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

internal class DREAudioRecordModuleBundleName(
    private val instantModuleContext: InstantModuleContext?
) : () -> String {

    override fun invoke(): String {
        val context = instantModuleContext

        val bundleName1 = if (context is DREEngine) {
            context.bundleInfo.bundleName
        } else {
            "bundleNameDefault"
        }
        return bundleName1
    }
}
