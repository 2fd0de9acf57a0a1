package com.dalveren.app.ui.home.handler

import android.view.View
import com.dalveren.app.ui.home.HomeActivity

/**
 * Holds the home screen's dim overlays (above the content and over the bottom bar), made on first
 * use.
 */
class DimOverlayHandler(val activity: HomeActivity) : BaseHandler() {

    @JvmField
    var topOverlay: View? = null

    @JvmField
    var bottomOverlay: View? = null
}
