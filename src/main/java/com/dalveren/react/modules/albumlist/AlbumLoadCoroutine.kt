/*
 * Loads the album list on the IO dispatcher and then submits the result to the view's adapter back
 * in the caller's coroutine context.
 */
package com.dalveren.react.modules.albumlist

import android.content.Context
import com.dalveren.react.modules.mediastore.repository.GetAlbumListAsyncCoroutine
import com.dalveren.react.modules.mediastore.repository.MediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AlbumLoadCoroutine(context: Context, view: AlbumListView) {
    view.adapter.submitList(
        withContext(Dispatchers.IO, GetAlbumListAsyncCoroutine(MediaRepository.getInstance(context)))
    )
}
