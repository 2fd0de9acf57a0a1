/*
 * Untyped factory lambda that builds a new DataTrackServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.DataTrackServiceImpl

val DataTrackServiceFactory: () -> Any = dataTrackService@{
    return@dataTrackService DataTrackServiceImpl()
}
