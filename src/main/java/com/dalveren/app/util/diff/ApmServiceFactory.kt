/*
 * Untyped factory lambda that returns ApmServiceImpl.instance instead of constructing a new
 * object.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.ApmServiceImpl

val ApmServiceFactory: () -> Any = apmService@{
    return@apmService ApmServiceImpl.instance
}
