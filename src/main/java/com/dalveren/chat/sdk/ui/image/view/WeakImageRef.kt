/*
 * Holds a TouchImageView weakly so it can be collected; the media item it receives is a
 * constructor parameter and is not kept.
 */
package com.dalveren.chat.sdk.ui.image.view

import com.ixtefen.android.uikit.image.touch.TouchImageView
import com.dalveren.chat.sdk.ui.image.MediaData
import java.lang.ref.WeakReference

internal class WeakImageRef(image: TouchImageView, mediaData: MediaData) {
    private val imageRef = WeakReference(image)
}
