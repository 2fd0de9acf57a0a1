package com.dalveren.react.modules.albumlist

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.react.modules.glideloader.MediaStoreThumbnailFetcher
import com.dalveren.react.modules.model.AlbumInfo

/**
 * One row of item_album: the album's first image as its cover, its name and its image count.
 */
class AlbumItemViewHolder(view: View, baseContext: BaseContext) : RecyclerView.ViewHolder(view) {

    private val cover: ImageView = view.findViewById(R.id.album_cover)
    private val name: TextView = view.findViewById(R.id.album_name)
    private val count: TextView = view.findViewById(R.id.album_count)

    private val imageLoader = ImageLoaderManager.getLoader(baseContext).createRequests(itemView.context)

    fun bindData(albumInfo: AlbumInfo, listener: (AlbumInfo) -> Unit) {
        name.text = albumInfo.name
        count.text = albumInfo.images.size.toString()
        // A new click listener on every bind, so a recycled row reports its current album.
        itemView.setOnClickListener { listener(albumInfo) }
        val placeholder = ColorDrawable(ContextCompat.getColor(itemView.context, R.color.placeholder_gray))
        val first = albumInfo.images.firstOrNull()
        if (first == null) {
            cover.setImageDrawable(placeholder)
            return
        }
        imageLoader.loadObject(first).modelLoader(MediaStoreThumbnailFetcher(itemView.context.applicationContext.contentResolver))
            .placeholder(placeholder)
            .error(placeholder)
            .setListener(null)
            .into(cover)
    }
}
