package com.dalveren.react.modules.model

/**
 * One album (media store bucket) of the device: the bucket id ("all" for the album of every
 * image), its display name and its images.
 */
data class AlbumInfo(val id: String, val name: String, val images: MutableList<ImageInfo2>)
