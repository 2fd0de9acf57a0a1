/*
 * Supplies a new HomeIntentLauncher each time it is invoked, through one shared factory instance.
 */
package com.dalveren.app.pluginbridge

import com.dalveren.app.intentlauncher.HomeIntentLauncher

internal class IntentLauncherFactory : () -> Any {
    companion object {
        val instance = IntentLauncherFactory()
    }

    override fun invoke(): Any {
        return HomeIntentLauncher()
    }
}
