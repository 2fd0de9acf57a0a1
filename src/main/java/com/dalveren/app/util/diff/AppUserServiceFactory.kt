/*
 * Untyped factory lambda that builds a new AppUserServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.AppUserServiceImpl

val AppUserServiceFactory: () -> Any = appUserService@{
    return@appUserService AppUserServiceImpl()
}
