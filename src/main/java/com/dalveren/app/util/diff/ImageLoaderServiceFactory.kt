/*
 * Untyped factory lambda that builds a new ImageLoaderServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.ImageLoaderServiceImpl

val ImageLoaderServiceFactory: () -> Any = imageLoaderService@{
    return@imageLoaderService ImageLoaderServiceImpl()
}
