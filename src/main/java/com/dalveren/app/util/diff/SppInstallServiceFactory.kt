/*
 * Untyped factory lambda that builds a new SppInstallServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.SppInstallServiceImpl

val SppInstallServiceFactory: () -> Any = sppInstallService@{
    return@sppInstallService SppInstallServiceImpl()
}
