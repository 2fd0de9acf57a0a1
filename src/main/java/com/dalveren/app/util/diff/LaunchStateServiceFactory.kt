/*
 * Untyped factory lambda that builds a new LaunchStateServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.LaunchStateServiceImpl

val LaunchStateServiceFactory: () -> Any = launchStateService@{
    return@launchStateService LaunchStateServiceImpl()
}
