/*
 * Supplies a new ApprlIntentRoute on each call through one shared, stateless factory instance.
 */
package com.dalveren.app.pluginbridge

import com.dalveren.app.apprl.routes.base.ApprlIntentRoute

internal class BaseRouteFactory : () -> Any {
    companion object {
        val instance = BaseRouteFactory()
    }

    override fun invoke(): Any {
        return ApprlIntentRoute()
    }
}
