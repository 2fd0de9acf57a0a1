package com.dalveren.react.modules.mediastore.bridge

import android.content.Context
import android.graphics.BitmapFactory
import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.mediastore.bridge.model.AlbumInfoDto
import com.dalveren.react.modules.mediastore.bridge.model.GetAlbumListResponseData
import com.dalveren.react.modules.mediastore.bridge.model.GetPhotoCountOfAlbumRequest
import com.dalveren.react.modules.mediastore.bridge.model.GetRecentPhotosRequest
import com.dalveren.react.modules.mediastore.bridge.model.GetRecentPhotosResponse
import com.dalveren.react.modules.mediastore.bridge.model.Photo
import com.dalveren.react.modules.mediastore.bridge.model.PhotoCount
import com.dalveren.react.modules.mediastore.repository.MediaRepository
import com.dalveren.react.modules.mediastore.repository.albumsAndImages
import com.dalveren.react.modules.mediastore.repository.recentImages
import java.io.File

/**
 * The work behind the media store bridge of both React Native flavours (RNMediaStoreModule and
 * RNMediaStoreModuleV2): the device's albums, the recent photos of an album (resized copies when
 * the request asks for an output size) and the number of photos in an album, all read through
 * the shared MediaRepository.
 */
class MediaStoreHelper : MediaStoreBridge {

    /** Every album with the uri of its first image as thumbnail ("" for an empty album). */
    suspend fun getAlbumList(context: Context): GetAlbumListResponseData {
        val albums = MediaRepository.getInstance(context).getAlbumListAsync()
        return GetAlbumListResponseData(albums.map { album ->
            AlbumInfoDto(
                album.id,
                album.images.firstOrNull()?.uri?.toString() ?: "",
                album.name,
                album.images.size
            )
        })
    }

    /**
     * Up to maxCount of the album's newest photos (all photos when albumId is null); photos
     * is null when no album matches.
     */
    fun getRecentPhotos(
        context: Context,
        platformContext: BaseContext,
        request: GetRecentPhotosRequest
    ): GetRecentPhotosResponse {
        val files = MediaRepository.getInstance(context)
            .recentImages(platformContext, request.maxCount, request.outputOption, request.albumId)
        return GetRecentPhotosResponse(files?.map { toPhoto(it) })
    }

    /** Type 2 counts only the album's screenshots; an unknown album counts 0. */
    fun getPhotoCountOfAlbum(context: Context, request: GetPhotoCountOfAlbumRequest): PhotoCount {
        val images = MediaRepository.getInstance(context).albumsAndImages(request.albumId, request.albumType)
        return PhotoCount(images.size)
    }

    /** The file's path and pixel size, read from its header only (0 x 0 when it can't be read). */
    private fun toPhoto(file: File): Photo {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        return Photo(file.absolutePath, options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }
}
