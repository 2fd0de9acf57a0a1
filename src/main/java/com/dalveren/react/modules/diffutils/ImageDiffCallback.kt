package com.dalveren.react.modules.diffutils

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.dalveren.react.modules.model.AlbumInfo
import com.dalveren.react.modules.model.ImageInfo2

/**
 * Diffs the gallery's lists: images are the same item when their media store ids match, albums
 * when their bucket ids match; the contents are the same when the items are equal.
 */
object ImageDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is ImageInfo2 && newItem is ImageInfo2 -> oldItem.id == newItem.id
            oldItem is AlbumInfo && newItem is AlbumInfo -> oldItem.id == newItem.id
            else -> oldItem == newItem
        }
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }
}
