/*
 * Untyped factory lambda that builds a new AppsFlyerServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.AppsFlyerServiceImpl

val AppsFlyerServiceFactory: () -> Any = appsFlyerService@{
    return@appsFlyerService AppsFlyerServiceImpl()
}
