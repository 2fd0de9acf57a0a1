/*
 * When invoked, asks ServiceRouter for the registered RouteHandler; the result may be null.
 */
package com.dalveren.app.apprl.routes.base

import com.dalveren.commonbase.apprl.routes.base.RouteHandler
import com.dalveren.core.servicerouter.ServiceRouter

internal object GuardedRouteServiceLookup :
    () -> RouteHandler? by {
        ServiceRouter.instance.getService(RouteHandler::class.java)
    }
