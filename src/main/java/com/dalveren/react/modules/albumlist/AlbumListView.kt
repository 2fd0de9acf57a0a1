package com.dalveren.react.modules.albumlist

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.core.context.BaseContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The device's albums as a vertical list (a RecyclerView filling this frame). The albums are
 * loaded once the view is made; taps and scrolls go to listener (RNAlbumListViewManager turns them
 * into events). The manager cancels the view's scope when React drops it.
 */
class AlbumListView(
    context: Context,
    baseContext: BaseContext,
) : FrameLayout(context), CoroutineScope by MainScope() {

    var listener: AlbumListListener? = null

    val adapter: AlbumListAdapter = AlbumListAdapter(baseContext, AlbumInfoForwarder(this))

    val recyclerView: RecyclerView = RecyclerView(context)

    init {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addOnScrollListener(AlbumListScrollListener(this))
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        launch {
            AlbumLoadCoroutine(context, this@AlbumListView)
        }
    }
}
