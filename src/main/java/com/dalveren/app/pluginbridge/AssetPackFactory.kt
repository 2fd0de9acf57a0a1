package com.dalveren.app.pluginbridge

import com.google.android.play.core.assetpacks.AppForegroundState

internal class AssetPackFactory : () -> Any {
    companion object {
        val instance = AssetPackFactory()
    }

    override fun invoke(): Any {
        // Builds a new AppForegroundState on every call; the factory holds no state.
        return AppForegroundState()
    }
}
