/*
 * Untyped factory lambda that builds a new AppInfoServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.AppInfoServiceImpl

val AppInfoServiceFactory: () -> Any = appInfoService@{
    return@appInfoService AppInfoServiceImpl()
}
