/*
 * Untyped factory lambda that builds a new ActivityLifecycleServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.ActivityLifecycleServiceImpl

val ActivityLifecycleServiceFactory: () -> Any = activityLifecycleService@{
    return@activityLifecycleService ActivityLifecycleServiceImpl()
}
