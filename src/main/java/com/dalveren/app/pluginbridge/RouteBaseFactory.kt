/*
 * Supplies a new HomeApprlRoute on every call through one shared factory instance.
 */
package com.dalveren.app.pluginbridge

import com.dalveren.app.apprl.routes.base.HomeApprlRoute

internal class RouteBaseFactory : () -> Any {
    companion object {
        val instance = RouteBaseFactory()
    }

    override fun invoke(): Any = HomeApprlRoute()
}
