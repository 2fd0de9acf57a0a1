/*
 * Binds image items to grid thumbnail views: ListAdapter diffs submitted lists with
 * ImageDiffCallback, onCreateViewHolder inflates the thumbnail layout, and onBindViewHolder loads
 * each thumbnail through the holder's own loader request and sends taps to the listener passed in,
 * with the tapped image's uri and position.
 */
package com.dalveren.react.modules.galleryview

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.diffutils.ImageDiffCallback
import com.dalveren.react.modules.glideloader.MediaStoreThumbnailFetcher
import com.dalveren.react.modules.model.ImageInfo2

class MediaThumbnailAdapter(
    private val baseContext: BaseContext,
    private val listener: (Uri, Int) -> Unit,
) : ListAdapter<ImageInfo2, ThumbnailViewHolder>(ImageDiffCallback as DiffUtil.ItemCallback<ImageInfo2>) {


    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val imageInfo = getItem(position)
        // The click listener reads the holder's adapter position when tapped, so a view reports
        // the item and position it holds at that moment.
        holder.binding.root.setOnClickListener { v ->
            val currentPosition = holder.bindingAdapterPosition
            // NO_POSITION means the holder is no longer tied to an item, such as after removal, so
            // the tap is dropped rather than reading an item that is gone.
            if (currentPosition != RecyclerView.NO_POSITION) {
                ItemClickListener(
                        currentPosition,
                        getItem(currentPosition),
                        listener
                ).onClick(v)
            }
        }
        // The thumbnail is fetched with a MediaStore fetcher on the application content resolver,
        // and a gray color drawable stands in both while loading and on failure.
        holder.imageLoader.loadObject(imageInfo).modelLoader(MediaStoreThumbnailFetcher(holder.itemView.context.applicationContext.contentResolver))
                .placeholder(ColorDrawable(ContextCompat.getColor(holder.binding.root.context, R.color.placeholder_gray)))
                .error(ColorDrawable(ContextCompat.getColor(holder.binding.root.context, R.color.placeholder_gray)))
                .setListener(null)
                .into(holder.binding.root)
    }

    /**
     * Inflates with attachToRoot false, as RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThumbnailViewHolder(
            LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_media_thumbnail, parent, false)
    , baseContext)

}
