/*
 * Holds one grid thumbnail view with its view binding and an image request built for that view's
 * context.
 */
package com.dalveren.react.modules.galleryview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.react.modules.galleryview.databinding.ItemMediaThumbnailBinding

class ThumbnailViewHolder(view: View, baseContext: BaseContext) : RecyclerView.ViewHolder(view) {
    companion object {
        const val VIEW_TYPE = 0
    }

    val binding = ItemMediaThumbnailBinding.bind(view)
    /**
     * Created once per holder and reused by MediaThumbnailAdapter on every bind.
     */
    val imageLoader = ImageLoaderManager.getLoader(baseContext).createRequests(itemView.context)
}
