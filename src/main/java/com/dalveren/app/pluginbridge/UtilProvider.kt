package com.dalveren.app.pluginbridge

import com.dalveren.app.util.ImageLoaderManager

internal class UtilProvider : () -> Any {
    companion object {
        val instance = UtilProvider()
    }

    /**
     * Returns whatever ImageLoaderManager.instance holds at the moment of the call.
     */
    override fun invoke(): Any = ImageLoaderManager.instance
}
