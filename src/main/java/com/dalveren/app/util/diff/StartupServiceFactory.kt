/*
 * Untyped factory lambda that builds a new StartupServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.StartupServiceImpl

val StartupServiceFactory: () -> Any = startupService@{
    return@startupService StartupServiceImpl()
}
