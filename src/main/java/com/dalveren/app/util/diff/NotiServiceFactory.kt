/*
 * Untyped factory lambda that builds a new NotiServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.NotiServiceImpl

val NotiServiceFactory: () -> Any = notiService@{
    return@notiService NotiServiceImpl()
}
