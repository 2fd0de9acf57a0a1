/*
 * Untyped factory lambda that builds a new ResourcesServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.ResourcesServiceImpl

val ResourcesServiceFactory: () -> Any = resourcesService@{
    return@resourcesService ResourcesServiceImpl()
}
