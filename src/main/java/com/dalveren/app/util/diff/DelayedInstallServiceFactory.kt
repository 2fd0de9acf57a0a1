/*
 * Untyped factory lambda that returns DelayedInstallServiceImpl.instance instead of constructing a
 * new object.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.DelayedInstallServiceImpl

val DelayedInstallServiceFactory: () -> Any = delayedInstallService@{
    return@delayedInstallService DelayedInstallServiceImpl.instance
}
