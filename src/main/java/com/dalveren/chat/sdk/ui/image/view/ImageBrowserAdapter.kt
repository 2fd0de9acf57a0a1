/*
 * Supplies pages to an image browser. loadData takes the media list from the browser layout,
 * getCount reports its size, and getImageView builds one zoomable TouchImageView per position with
 * tap and long-press handling. loadData must run before getView or getImageView, because both read
 * the list with !! and throw while it is null.
 */
package com.dalveren.chat.sdk.ui.image.view

import android.content.Context
import android.view.View
import com.ixtefen.android.uikit.image.browser.GImageBrowserView.ImageBrowserCallbacks
import com.ixtefen.android.uikit.image.touch.TouchImageView
import com.google.firebase.crashlytics.internal.common.n0
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.ui.image.ImageBrowserLayout
import com.dalveren.chat.sdk.ui.image.MediaData
import com.dalveren.chat.sdk.ui.util.DialogLongClickListener
import com.dalveren.materialdialogs.MaterialDialog
import java.io.File

/**
 * Subclasses must be ImageBrowserLayout.PageCallbacks, because loadData and getImageView cast this
 * to it and throw ClassCastException otherwise.
 */
abstract class ImageBrowserAdapter : ImageBrowserCallbacks {
    /**
     * Stays null until loadData runs; getCount reports zero pages in that state.
     */
    private var mediaItems: List<MediaData>? = null
    override fun loadData() {
        mediaItems = (this as ImageBrowserLayout.PageCallbacks).browserLayout.mediaList
    }
    override fun getCount(): Int {
        return if (mediaItems != null) mediaItems!!.size else 0
    }

    override fun getView(i: Int, context: Context): View? {
        return if (i < 0 || i >= mediaItems!!.size) null else null
    }

    override fun getImageView(i: Int, context: Context): View {
        val m = mediaItems!![i]
        val image = TouchImageView(context)
        val adapter = this as ImageBrowserLayout.PageCallbacks
        val layout = adapter.browserLayout
        // The tap listener is attached only when the layout holds a single media item.
        if (layout.isSingleMedia) {
            image.setImageOnTapListener(adapter)
        }
        val url = m.url
        val interactive = layout.isInteractive
        var used: Any? = null
        // A holder is created only for a non-placeholder item with a non-blank URL. A data:image
        // URI or an interactive layout gets a WeakImageHolder; any other URL gets a WeakImageRef,
        // which also receives the media item.
        if (!m.isPlaceholder && !url.isNullOrBlank()) {
            used = if (url.startsWith("data:image") || interactive) {
                WeakImageHolder(image)
            } else {
                WeakImageRef(image, m)
            }
        }

        val bizIds = ChatSdkHelper.enabledBizIds
        image.setDisableRatioLimit(interactive)

        if (!m.isPlaceholder) {
            if (used != null && url != null) {
                image.resetImage()
                File(url).exists()
                image.setTag(null)
            }
        } else {
            // A placeholder item shows no image, because its drawable is cleared.
            image.setImageDrawable(null)
        }

        // The long-press listener goes on the inner view returned by actualImageView, not on the
        // TouchImageView wrapper that is returned.
        val actualImageView = image.actualImageView
        // A long press on the image opens a dialog listing the layout's image actions.
        val builder = MaterialDialog.Builder(layout.context)
        builder.items(*ImageBrowserLayout.EMPTY_STRINGS)
        builder.itemsCallback(n0(actualImageView, 5))
        val dialog = MaterialDialog(builder)
        actualImageView.setOnLongClickListener(DialogLongClickListener(dialog))
        return image
    }
}
