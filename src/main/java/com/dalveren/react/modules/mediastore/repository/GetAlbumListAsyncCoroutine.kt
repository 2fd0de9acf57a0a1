package com.dalveren.react.modules.mediastore.repository

import com.dalveren.react.modules.model.AlbumInfo
import kotlinx.coroutines.CoroutineScope

/**
 * The repository's album list as a coroutine block, for withContext(dispatcher, block).
 */
fun GetAlbumListAsyncCoroutine(repository: MediaRepository): suspend CoroutineScope.() -> List<AlbumInfo> = {
    repository.getAlbumListAsync()
}
