package com.dalveren.app.pluginbridge

import com.dalveren.app.util.ImageLoaderManager

internal class UtilProvider : () -> Any {
    companion object {
        val instance = UtilProvider()
    }

    /**
     * Returns the ImageLoaderManager object (the app's image loader).
     */
    override fun invoke(): Any = ImageLoaderManager
}
