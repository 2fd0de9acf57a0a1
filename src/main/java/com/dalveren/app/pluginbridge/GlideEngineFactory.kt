package com.dalveren.app.pluginbridge

import com.bumptech.glide.load.engine.p

internal class GlideEngineFactory : () -> Any {
    companion object {
        val instance = GlideEngineFactory()
    }

    override fun invoke(): Any {
        // Builds a new p on every call; the factory holds no state.
        return p()
    }
}
