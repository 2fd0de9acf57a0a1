/*
 * Holds a TouchImageView only weakly, so the view can still be garbage collected.
 */
package com.dalveren.chat.sdk.ui.image.view

import com.ixtefen.android.uikit.image.touch.TouchImageView
import java.lang.ref.WeakReference

internal class WeakImageHolder(image: TouchImageView) {
    private val imageRef = WeakReference(image)
}
