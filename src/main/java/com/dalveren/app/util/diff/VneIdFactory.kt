/*
 * Untyped factory lambda that builds a new VneidServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.vneid.VneidServiceImpl

val VneIdFactory: () -> Any = vneid@{
    return@vneid VneidServiceImpl()
}
