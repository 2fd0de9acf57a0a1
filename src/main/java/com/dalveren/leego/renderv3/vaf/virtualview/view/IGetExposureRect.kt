package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.graphics.Rect
import android.util.Pair

/**
 * A list that says which part of it counts for exposure: the rect where its content is seen, and
 * the rect covered by something above it together with the share of it that is covered.
 */
interface IGetExposureRect {
    val exposureRect: Rect?
    val unExposureRect: Pair<Rect?, Float?>?
}
