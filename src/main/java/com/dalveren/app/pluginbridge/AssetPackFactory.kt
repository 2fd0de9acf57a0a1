package com.dalveren.app.pluginbridge

import com.google.android.play.core.assetpacks.n0

internal class AssetPackFactory : () -> Any {
    companion object {
        val instance = AssetPackFactory()
    }

    override fun invoke(): Any {
        // Builds a new n0 on every call; the factory holds no state.
        return n0()
    }
}
