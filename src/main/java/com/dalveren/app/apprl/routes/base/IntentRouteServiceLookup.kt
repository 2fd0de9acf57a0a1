/*
 * When invoked, asks ServiceRouter for the registered RouteIntentHandler; the result may be null,
 * and IntentRoute calls it only once.
 */
package com.dalveren.app.apprl.routes.base

import com.dalveren.commonbase.apprl.routes.base.RouteIntentHandler
import com.dalveren.core.servicerouter.ServiceRouter

internal object IntentRouteServiceLookup :
    () -> RouteIntentHandler? by {
        ServiceRouter.instance.getService(RouteIntentHandler::class.java)
    }
