package com.dalveren.leego.renderv3.vaf.virtualview.view

import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl

/**
 * The view-ability state of one tracked layout in a list: its index among the tracked views, how
 * much of it was visible at the last check, since when (ms) it has stayed at the start percent,
 * and whether it has been seen long enough to be eligible.
 */
class ExposureInfo {
    var nVideoImpl: DREFlexLayoutImpl? = null
    var indexOfPosition: Int = 0
    var eligible: Boolean = false
    var visible70OfStartMs: Long = 0
    var visiblePercentage: Int = 0
}
