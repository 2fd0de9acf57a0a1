/*
 * Untyped factory lambda that builds a new RouterServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.RouterServiceImpl

val RouterServiceFactory: () -> Any = routerService@{
    return@routerService RouterServiceImpl()
}
