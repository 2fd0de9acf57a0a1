/*
 * Picks portrait preview sizes whose height/width ratio lies above 1 and at most 4/3, with neither
 * side over 700 px, sorted largest area first.
 */
package com.dalveren.multifunctionalcamera.function

import com.otaliastudios.cameraview.size.Size
import com.otaliastudios.cameraview.size.SizeSelector

class SizeFilter4by3Max700 : SizeSelector {
    override fun select(source: List<Size>): List<Size> {
        val ret = ArrayList(source)
        val matches = ArrayList<Size>()
        for (size in ret) {
            val width = size.width.toFloat()
            val height = size.height.toFloat()
            // For example, 480x640 gives 1.3333334, 640x480 gives 0.75, and a square gives 1, so
            // only the first can pass.
            val ratio = height / width
            // Keep sizes up to 700px whose height/width ratio lies in (1, 4/3].
            if (ratio > 1f && ratio <= 1.3333334f && width <= 700 && height <= 700) {
                matches.add(size)
            }
        }
        return matches.sortedWith(FrontCameraFunction.FrontCameraBuilder.AreaDescendingComparator())
    }
}
