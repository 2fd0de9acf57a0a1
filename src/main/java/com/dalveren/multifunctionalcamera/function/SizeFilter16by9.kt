/*
 * Keeps only exact 16:9 sizes, landscape or portrait, and returns them sorted largest area first.
 */
package com.dalveren.multifunctionalcamera.function

import com.otaliastudios.cameraview.size.Size
import com.otaliastudios.cameraview.size.SizeSelector

class SizeFilter16by9 : SizeSelector {
    override fun select(source: List<Size>): List<Size> {
        val matches = ArrayList<Size>()
        for (size in source) {
            val w = size.width
            val h = size.height
            // Accept 16:9 in either orientation.
            if (w * 9 == h * 16 || w * 16 == h * 9) {
                matches.add(size)
            }
        }
        // Returns an empty list if no size matches.
        return matches.sortedWith(AutoCaptureFunction.AutoCaptureBuilder.AreaDescendingComparator())
    }
}
