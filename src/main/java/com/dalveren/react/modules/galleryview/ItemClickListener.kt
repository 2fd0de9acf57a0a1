/*
 * Click listener that hands the image's uri and the position fixed at construction to the given
 * callback on each tap.
 */
package com.dalveren.react.modules.galleryview

import android.net.Uri
import android.view.View
import com.dalveren.react.modules.model.ImageInfo2

class ItemClickListener(
        private val position: Int,
        private val imageInfo: ImageInfo2,
        private val listener: (Uri, Int) -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.invoke(imageInfo.uri, position)
    }
}
