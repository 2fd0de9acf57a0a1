package com.dalveren.app.pluginbridge

import com.bumptech.glide.load.engine.LfTriggerCondition

internal class GlideEngineFactory : () -> Any {
    companion object {
        val instance = GlideEngineFactory()
    }

    override fun invoke(): Any {
        // Builds a new LfTriggerCondition on every call; the factory holds no state.
        return LfTriggerCondition()
    }
}
