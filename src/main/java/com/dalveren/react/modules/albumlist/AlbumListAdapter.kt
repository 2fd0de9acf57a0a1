/*
 * Feeds AlbumInfo items into a RecyclerView. Each row inflates item_album into an
 * AlbumItemViewHolder, and binding hands that row its album together with the selection callback
 * given at construction. Item changes are diffed by ImageDiffCallback, which is cast to an
 * AlbumInfo callback.
 */
package com.dalveren.react.modules.albumlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.diffutils.ImageDiffCallback
import com.dalveren.react.modules.model.AlbumInfo

class AlbumListAdapter(
    val baseContext: BaseContext,
    val albumSelectedListener: (AlbumInfo) -> Unit
) : ListAdapter<AlbumInfo, RecyclerView.ViewHolder>(ImageDiffCallback as DiffUtil.ItemCallback<AlbumInfo>) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AlbumItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_album, parent, false),
            baseContext
        )
    }

    //绑定每个Item布局的点击事件、数据和布局控件赋值
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates AlbumItemViewHolder.
        with(holder as AlbumItemViewHolder) {
            bindData(getItem(position), albumSelectedListener)
        }
    }
}
