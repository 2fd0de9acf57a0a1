package com.ixtefen.imageeditor

import com.dalveren.core.context.BaseContext

/** The image editor's host context, set by the app at start-up (null until then). */
object ImageEditor {
    @JvmStatic
    @Volatile
    var coreContext: BaseContext? = null
}
