/*
 * Hands out FileManager.instance on each call rather than building a new FileManager.
 */
package com.dalveren.app.pluginbridge

import com.dalveren.app.manager.FileManager

internal class ManagerProvider : () -> Any {
    companion object {
        val instance = ManagerProvider()
    }

    override fun invoke(): Any {
        return FileManager.instance
    }
}
